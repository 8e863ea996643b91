/*
 * Stand-in for the phone's GPU: a GL20 (set as Gdx.gl) and a GL10 (for the renderer callbacks)
 * that draw nothing. Objects get fresh ids, every glGet*iv answers 1 (so shaders compile and
 * link) and glGetIntegerv a texture size of 4096, info logs are empty, the rest are defaults.
 */
package phone;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.opengles.GL10;

final class Gpu {
	private static int ids;
	static final GL20 GL20 = (GL20) proxy(GL20.class);
	static final GL10 GL10 = (GL10) proxy(GL10.class);

	private static Object proxy(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> call(method, args));
	}

	private static Object call(Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.startsWith("glGet") && name.endsWith("iv") && args[args.length - 1] instanceof IntBuffer)
			((IntBuffer) args[args.length - 1]).put(0, name.equals("glGetIntegerv") ? 4096 : 1);
		if (name.equals("glGetString")) return "OpenGL ES 2.0";
		if (type == String.class) return "";
		if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids : 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		return null;
	}
}
