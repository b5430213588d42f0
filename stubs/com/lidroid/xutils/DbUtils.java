// Stand-in for xUtils 2's DbUtils, written for this app: one SQLite table a class, columns from its plain fields.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

/** An int or long field named "id" is the primary key, assigned on save; without one, delete matches every column. */
public class DbUtils
{
	private static final String NAME = "xUtils.db";
	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
	/**
	 * Fields of any other type, such as float, Date or byte[], are neither stored nor read here,
	 * while xUtils 2 has column converters for those types.
	 */
	private static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();
	static
	{
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class })
		{
			TYPES.put(c, "INTEGER");
		}
		TYPES.put(double.class, "REAL");
		TYPES.put(Double.class, "REAL");
		TYPES.put(String.class, "TEXT");
	}
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db)
	{
		this.db = db;
	}

	public static synchronized DbUtils create(Context context)
	{
		String path = context.getDatabasePath(NAME).getPath();
		DbUtils d = OPEN.get(path);
		if (d == null || !d.db.isOpen())
		{
			OPEN.put(path, d = new DbUtils(context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null)));
		}
		return d;
	}

	public void save(Object entity) throws DbException
	{
		try
		{
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field f : table(entity.getClass()))
			{
				if (isId(f))
				{
					id = f;
				} else
				{
					values.putObject(f.getName(), f.get(entity));
				}
			}
			long row = db.insertOrThrow(name(entity.getClass()), null, values);
			if (id != null)
			{
				// The new row id is written back into the entity here; in xUtils 2 only
				// saveBindingId does that, and save leaves the id field as it was.
				id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) row : (Object) row);
			}
		} catch (Exception e)
		{
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Class<T> entityType) throws DbException
	{
		List<T> list = query(entityType, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** Rows in the order they were saved. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException
	{
		return query(entityType, "");
	}

	public void delete(Object entity) throws DbException
	{
		try
		{
			StringBuilder where = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : table(entity.getClass()))
			{
				Object v = f.get(entity);
				if (isId(f))
				{
					// the id alone picks the row
					where.setLength(0);
					args.clear();
					where.append(" AND \"id\"=?");
					args.add(v);
					break;
				}
				where.append(" AND \"").append(f.getName()).append(v == null ? "\" IS NULL" : "\"=?");
				if (v != null)
				{
					args.add(v);
				}
			}
			db.execSQL("DELETE FROM \"" + name(entity.getClass()) + "\" WHERE " + where.substring(5), args.toArray());
		} catch (Exception e)
		{
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException
	{
		try
		{
			table(entityType);
			db.execSQL("DELETE FROM \"" + name(entityType) + "\"");
		} catch (Exception e)
		{
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String limit) throws DbException
	{
		List<T> list = new ArrayList<T>();
		try
		{
			List<Field> fields = table(entityType);
			// ORDER BY rowid fixes the order here; xUtils 2's findAll builds a plain SELECT with
			// no ORDER BY, so SQLite's order is not promised there.
			Cursor c = db.rawQuery("SELECT * FROM \"" + name(entityType) + "\" ORDER BY rowid" + limit, null);
			try
			{
				while (c.moveToNext())
				{
					T entity = entityType.getDeclaredConstructor().newInstance();
					for (Field f : fields)
					{
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i))
						{
							f.set(entity, read(c, i, f.getType()));
						}
					}
					list.add(entity);
				}
			} finally
			{
				c.close();
			}
		} catch (Exception e)
		{
			throw new DbException(e);
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> type)
	{
		if (type == String.class)
		{
			return c.getString(i);
		} else if (type == int.class || type == Integer.class)
		{
			return c.getInt(i);
		} else if (type == long.class || type == Long.class)
		{
			return c.getLong(i);
		} else if (type == boolean.class || type == Boolean.class)
		{
			return c.getInt(i) != 0;
		}
		return c.getDouble(i);
	}

	/** The class's column fields; its table is created on first use. */
	private List<Field> table(Class<?> entityType)
	{
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				if (!Modifier.isStatic(f.getModifiers()) && TYPES.containsKey(f.getType()))
				{
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		if (!tables.contains(entityType))
		{
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name(entityType) + "\" (");
			for (Field f : fields)
			{
				sql.append('"').append(f.getName()).append("\" ").append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : TYPES.get(f.getType())).append(", ");
			}
			db.execSQL(sql.substring(0, sql.length() - 2) + ")");
			tables.add(entityType);
		}
		return fields;
	}

	private static boolean isId(Field f)
	{
		Class<?> t = f.getType();
		// Only a field named id counts as the key here, whereas xUtils 2 also takes a field named
		// _id or one marked @Id.
		return f.getName().equals("id") && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static String name(Class<?> entityType)
	{
		return entityType.getName().replace('.', '_');
	}
}
