// Replacement of the customised afinal library's FinalDb, written from the app's callers.
// A small object store on Android's SQLite: one table per class (named after the class), one
// column per field of a plain type (String, numbers, boolean, Date); other fields, static and
// transient ones are not stored. A row's key is the field named "id", else "_id", else the first
// declared field. A numeric key of 0 or null is given a new number on save. Values always travel
// as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	/** Which database: the Context that owns it and its file name. */
	public static class DaoConfig {
		private Context context;
		private String dbName = "afinal.db";

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}
	}

	private static final Object LOCK = new Object();
	private static final Map<String, SQLiteDatabase> OPEN = new HashMap<String, SQLiteDatabase>();
	/** Tables known to exist, as path + "/" + table. */
	private static final Set<String> TABLES = new HashSet<String>();

	private final SQLiteDatabase db;
	private final String path;

	private FinalDb(SQLiteDatabase db, String path) {
		this.db = db;
		this.path = path;
	}

	/** Cheap after the first call for a database: the open database is shared. */
	public static FinalDb create(DaoConfig config) {
		Context context = config.getContext().getApplicationContext() != null
				? config.getContext().getApplicationContext() : config.getContext();
		String path = context.getDatabasePath(config.getDbName()).getPath();
		synchronized (LOCK) {
			SQLiteDatabase db = OPEN.get(path);
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
				OPEN.put(path, db);
				for (String t : new ArrayList<String>(TABLES)) {
					if (t.startsWith(path + "/")) {
						TABLES.remove(t);
					}
				}
			}
			return new FinalDb(db, path);
		}
	}

	/** Stores the object, replacing the row with the same key. */
	public void save(Object entity) {
		synchronized (LOCK) {
			Class<?> cls = entity.getClass();
			Field id = idField(cls);
			ContentValues values = values(entity);
			boolean newNumber = isNumber(id.getType()) && isZero(get(id, entity));
			if (newNumber) {
				values.remove(quote(id.getName()));
			}
			long row = db.insertWithOnConflict(table(cls), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (newNumber && row != -1) {
				set(id, entity, row);
			}
		}
	}

	/** Writes the object over the row with its key; does nothing when there is none. */
	public void update(Object entity) {
		synchronized (LOCK) {
			Class<?> cls = entity.getClass();
			Field id = idField(cls);
			db.update(table(cls), values(entity), quote(id.getName()) + " = ?",
					new String[] { String.valueOf(get(id, entity)) });
		}
	}

	public void delete(Object entity) {
		deleteById(get(idField(entity.getClass()), entity), entity.getClass());
	}

	public void deleteById(Object id, Class<?> cls) {
		synchronized (LOCK) {
			db.delete(table(cls), quote(idField(cls).getName()) + " = ?",
					new String[] { String.valueOf(id) });
		}
	}

	/** The object stored under the key, or null. */
	public <T> T findById(Object id, Class<T> cls) {
		synchronized (LOCK) {
			List<T> found = query(cls, quote(idField(cls).getName()) + " = ?",
					new String[] { String.valueOf(id) });
			return found.isEmpty() ? null : found.get(0);
		}
	}

	/** Every stored object of the class, in the order they were last saved. */
	public <T> List<T> findAll(Class<T> cls) {
		synchronized (LOCK) {
			return query(cls, null, null);
		}
	}

	/** Drops every table of the database. */
	public void dropDb() {
		synchronized (LOCK) {
			List<String> names = new ArrayList<String>();
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
			try {
				while (c.moveToNext()) {
					names.add(c.getString(0));
				}
			} finally {
				c.close();
			}
			for (String name : names) {
				db.execSQL("DROP TABLE IF EXISTS " + quote(name));
				TABLES.remove(path + "/" + name);
			}
		}
	}

	private <T> List<T> query(Class<T> cls, String where, String[] args) {
		List<Field> fields = fields(cls);
		List<T> result = new ArrayList<T>();
		Cursor c = db.query(table(cls), null, where, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				T item = cls.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(item, read(c, i, f.getType()));
					}
				}
				result.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot rebuild " + cls.getName(), e);
		} finally {
			c.close();
		}
		return result;
	}

	/** The table of the class, created at its first use. */
	private String table(Class<?> cls) {
		String name = cls.getName().replace('.', '_').replace('$', '_');
		if (TABLES.add(path + "/" + name)) {
			Field id = idField(cls);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(name) + " (");
			List<Field> fields = fields(cls);
			for (Field f : fields) {
				if (f != fields.get(0)) {
					sql.append(", ");
				}
				sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
				if (f.equals(id)) {
					sql.append(" PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());
		}
		return quote(name);
	}

	private static Field idField(Class<?> cls) {
		List<Field> fields = fields(cls);
		for (String name : new String[] { "id", "_id" }) {
			for (Field f : fields) {
				if (f.getName().equals(name)) {
					return f;
				}
			}
		}
		if (fields.isEmpty()) {
			throw new IllegalArgumentException(cls.getName() + " has no field to store");
		}
		return fields.get(0);
	}

	/** The stored fields: the class's own first, then those of its superclasses. */
	private static List<Field> fields(Class<?> cls) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
						&& sqlType(f.getType()) != null) {
					f.setAccessible(true);
					result.add(f);
				}
			}
		}
		return result;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (isNumber(t) || t == short.class || t == Short.class || t == byte.class
				|| t == Byte.class || t == boolean.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isNumber(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static boolean isZero(Object v) {
		return v == null || ((Number) v).longValue() == 0;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			Object v = get(f, entity);
			String k = quote(f.getName());
			if (v == null) {
				values.putNull(k);
			} else if (v instanceof String) {
				values.put(k, (String) v);
			} else if (v instanceof Boolean) {
				values.put(k, (Boolean) v ? 1 : 0);
			} else if (v instanceof Date) {
				values.put(k, ((Date) v).getTime());
			} else if (v instanceof Float || v instanceof Double) {
				values.put(k, ((Number) v).doubleValue());
			} else {
				values.put(k, ((Number) v).longValue());
			}
		}
		return values;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) c.getInt(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == Date.class) {
			return new Date(c.getLong(i));
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object entity, long value) {
		try {
			if (f.getType() == int.class || f.getType() == Integer.class) {
				f.set(entity, (int) value);
			} else {
				f.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
