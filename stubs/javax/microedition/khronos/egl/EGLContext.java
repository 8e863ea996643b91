/*
 * Stand-in for the phone's EGL (the device's GPU driver), found on the test class path ahead of
 * android-all, whose EGL needs native code that Robolectric cannot load. Its EGL10 offers one
 * config and answers every other call with success or a default; it draws nothing.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) {
					if (args[2] != null) ((EGLConfig[]) args[2])[0] = new EGLConfig() {};
					((int[]) args[4])[0] = 1;
				}
				if (method.getReturnType() == boolean.class) return true;
				if (method.getReturnType() == int.class) return 0;
				if (method.getReturnType() == EGLContext.class) return EGL10.EGL_NO_CONTEXT;
				return null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
