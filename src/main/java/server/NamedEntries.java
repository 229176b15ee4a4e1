package server;

import java.util.Collections;
import java.util.Iterator;

/**
 * Записи таблицы, найденной по имени.
 */
public class NamedEntries
	extends AdminConstants
	implements Iterable
{
	/**
	 * Данная таблица.
	 */
	private ChatHistory table;
	/**
	 * Данное имя.
	 */
	private String name;
	
	/**
	 * Принимает название и находит по нему таблицу.
	 * @param name данное название.
	 */
	public void setName(String name)
	{
		this.name = name;
		// The table is looked up only here. Later registry changes are seen only after setName is
		// called again.
		table = TrackerRegistry.INSTANCE.trackerByName(name);
	}
	/**
	 * Возвращает название.
	 * @return название.
	 */
	public String getName()
	{
		return name;
	}	
	/**
	 * Итератор по записям таблицы; пустой, если таблица не найдена.
	 */
	@Override
	public Iterator iterator()
	{
		// Also empty before setName has been called.
		return table == null ? Collections.EMPTY_LIST.iterator() : table.entries.iterator();
	}
}
