/*
 * Stand-in for the phone's media library, MediaStore's provider (authority "media"): the songs of
 * a library file in an in-memory SQLite database, under MediaStore.Audio.Media, and the albums
 * derived from them under MediaStore.Audio.Albums as the phone does (LAST_YEAR the newest year of
 * the album's songs, ALBUM_ART its cover file or NULL). Queries run as real SQL.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;

public class MediaLibrary extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (" + BaseColumns._ID + " INTEGER PRIMARY KEY, " + Media.IS_MUSIC + " INTEGER, "
				+ Media.TITLE + " TEXT, " + Media.ARTIST + " TEXT, " + Media.ALBUM + " TEXT, " + Media.YEAR + " INTEGER, "
				+ Media.DURATION + " INTEGER, cover TEXT)");
		db.execSQL("CREATE VIEW albums AS SELECT " + Media.ALBUM + " AS " + Albums.ALBUM_KEY + ", " + Media.ALBUM + " AS "
				+ Albums.ALBUM + ", MAX(cover) AS " + Albums.ALBUM_ART + ", MIN(" + Media.ARTIST + ") AS " + Albums.ARTIST
				+ ", MAX(" + Media.YEAR + ") AS " + Albums.LAST_YEAR + " FROM audio GROUP BY " + Media.ALBUM);
		return true;
	}

	/** Adds a song and returns its _ID. */
	long add(String title, String artist, String album, int year, int durationMs, String cover) {
		ContentValues song = new ContentValues();
		song.put(Media.IS_MUSIC, 1);
		song.put(Media.TITLE, title);
		song.put(Media.ARTIST, artist);
		song.put(Media.ALBUM, album);
		song.put(Media.YEAR, year);
		song.put(Media.DURATION, durationMs);
		song.put("cover", cover);
		return db.insert("audio", null, song);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.getPathSegments().contains("albums") ? "albums" : "audio";
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the media library is read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media library is read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media library is read only");
	}
}
