/*
 * Downloads a JSON array of Update records to a temporary file in the app files directory. Each
 * record is applied to the SQLite database through DatabaseUtils.updateTable as soon as it is
 * read. The class also fetches a JSON list of SQL statements and runs them one by one to change
 * the schema. The overloads that take only a Context get the database from DatabaseCopyManager,
 * initializing it first.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import pl.norririo.framework.database.DatabaseCopyManager;
import pl.norririo.framework.model.Update;

/**
 * Update JSON parser
 * 
 */
public class UpdateJsonParser {
	
	private static final String TAG = UpdateJsonParser.class.getName();

	public static void downloadAndParseToDatabase(Context context, String path, String filename) throws IOException {
		DatabaseCopyManager.initializeInstance(context);
		SQLiteDatabase db = DatabaseCopyManager.getInstance().openDatabase();
		// Unlike parseUsingGson(Context, InputStream), this overload leaves the database it opened
		// open.
		downloadAndParseToDatabase(context, db, path, filename);
	}

	public static void downloadAndParseToDatabase(Context context, SQLiteDatabase db, String path, String filename) throws IOException {
		InputStream is = null;

		try {
			// Any leftover file with the same name is removed first; failures here are printed and
			// ignored.
			File tmp = new File(FileUtils.getFilesDir(context) + filename);
			tmp.delete();
		} catch (Exception e) {e.printStackTrace();}

		File f = FileDownloader.download(path, FileUtils.getFilesDir(context) + filename, false);
		if(f == null) {
			throw new IOException("Update JSON file is null");
		}
		is = new FileInputStream(f.getPath());
		parseUsingGson(context, db, is);
		// The temporary file is deleted only after parsing completes; if parsing throws, the file
		// remains.
		f.delete();
	}

	/**
	 * Parse input stream in GSON format.
	 * 
	 * @param input Input stream
	 * @throws IOException
	 */
	public static void parseUsingGson(Context context, SQLiteDatabase db, InputStream input) throws IOException, EOFException {
		JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));

		reader.beginArray();
		Gson gson = new Gson();

		// Records stream in one at a time, so the whole array is never held in memory. Each record
		// is applied before the next is read, so a failure partway through leaves the earlier
		// records applied.
		while (reader.hasNext()) {
			Update update = gson.fromJson(reader, Update.class);
			updateTable(context, db, update);
		}

		reader.endArray();
		reader.close();
	}
	
	public static void parseUsingGson(Context context, InputStream input) throws IOException {
		DatabaseCopyManager.initializeInstance(context);
		SQLiteDatabase db = DatabaseCopyManager.getInstance().openDatabase();
		parseUsingGson(context, db, input);
		DatabaseCopyManager.getInstance().closeDatabase();
	}

	private static void updateTable(Context context, SQLiteDatabase db, Update update) {
		DatabaseUtils.updateTable(context, db, update);
	}
	
	public static void downloadAndUpdateDatabaseStructure(SQLiteDatabase db, String path) {
		Gson gson = new Gson();
		List<String> queries;
		String json = FileDownloader.download(path);
		queries = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
		updateDatabaseStructure(db, queries);
	}

	public static void updateDatabaseStructure(SQLiteDatabase db, List<String> queries) {
		if(queries != null) {
			for (String q : queries) {
				// Each statement runs on its own: a failing one is printed and the loop moves on.
				// A null list does nothing.
				try {
					db.execSQL(q);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(UpdateJsonParser.class.getName(), "" + q);
			}
		}
	}
}
