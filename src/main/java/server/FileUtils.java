package server;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.DatagramSocket;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Файловые функции.
 */
public class FileUtils
{
    /**
     * Копирование файла.
     * @param source1 откуда копируем.
     * @param dest1 куда копируем.
     * @return true, если копирование удалось.
     */
    public static boolean copyFile(File source1, File dest1)
    {
        FileChannel source = null;
        FileChannel dest = null;
        try
        {
            source = new FileInputStream(source1).getChannel();
            // Any existing target is deleted so that createNewFile() can succeed. If the file
            // cannot be created, the method returns false without copying.
            if(dest1.exists())
                dest1.delete();
            if(!dest1.createNewFile())
                return false;
            dest = new FileOutputStream(dest1).getChannel();
            // The source size is read once, at the start of the copy.
            long size = source.size();
            long pos = 0;
            while(pos < size)
            {
                long n = source.transferTo(pos, size - pos, dest);
                if(n <= 0)
                    break;
                pos += n;
            }
            return pos == size;
        }
        catch(Exception ex)
        {
            Log.logException(ex);
            return false;
        }
        finally
        {
            // Both channels are closed even when the copy fails. A channel that was never opened
            // is still null here.
            closeQuietly(source);
            closeQuietly(dest);
        }
    }

    /**
     * Создаёт файл и родительские каталоги, если файла нет.
     * @param file1 данный файл.
     * @throws IOException в случае ошибки ввода-вывода.
     */
    public static void ensureFile(File file1) throws IOException
    {
        assert file1 != null;
        if(file1.exists())//файл существует
            return;
        // The parent directories are created first, because createNewFile() needs them to exist.
        File parent = file1.getParentFile();
        if(parent != null)
            parent.mkdirs();
        file1.createNewFile();
    }

    /**
     * Рекурсивно удаляет файлы и каталоги коллекции.
     */
    public static void deleteAll(Collection files1)
    {
        if(files1 == null)
            return;
        // Deletion runs in the loop's update clause. Elements must be Files. A failed entry does
        // not stop the rest.
        for(Iterator iter = files1.iterator(); iter.hasNext(); deleteRecursive((File) iter.next()));
    }

    /**
     * Рекурсивно удаляет файл или каталог, и все его подкаталоги.
     * @param file1 данный файл или каталог.
     * @return true при успехе удаления.
     */
    public static boolean deleteRecursive(File file1)
    {
        assert file1 != null;
        // A directory is emptied before its own delete, because a non-empty directory cannot be
        // deleted.
        if(file1.isDirectory())
        {
            String sl[] = file1.list();
            for(int i = 0; i < sl.length; i++)
            {
                boolean success = deleteRecursive(new File(file1, sl[i]));
                // Stops at the first child that cannot be deleted. The remaining children and the
                // directory itself are left in place.
                if(!success)
                    return false;
            }
        }
        return file1.delete();
    }

    /**
     * Удаляет файл или каталог при завершении работы. От того что файл не существует
     * ничего плохого не произойдёт.
     * @param file данный файл или каталог.
     */
    public static void deleteRecursiveOnExit(File file)
    {
        assert file != null;
        // Registered before the children: deleteOnExit runs in reverse registration order.
        file.deleteOnExit();
        if(file.isDirectory())//если это каталог
        {
            String s[] = file.list();
            for(int i = 0; i < s.length; i++)
                deleteRecursiveOnExit(new File(file, s[i]));
        }
    }

    /**
     * Выделяет имя файла без пути и расширения.
     * @param filename путь к файлу и его имя с расширением.
     * @return имя файла до первой точки.
     */
    public static String stripExtension(String filename)
    {
        assert filename != null;
        File file = new File(filename);
        String name = file.getName();
        // Cuts at the first dot, so "a.tar.gz" gives "a" and ".profile" gives an empty string.
        int e = name.indexOf('.');
        if(e < 0)
            return name;
        else
            return name.substring(0, e);
    }

    /**
     * Загрузка файла свойств.
     * @param xmlFile файл свойств.
     * @return загруженные свойства; при ошибке - то, что успели прочитать.
     */
    public static Properties loadProperties(File xmlFile)
    {
        assert xmlFile != null;
        Properties p = new Properties();
        FileInputStream input = null;
        try
        {
            input = new FileInputStream(xmlFile);
            // Properties.load reads the key=value text form. On failure the method returns
            // whatever was loaded so far, never null.
            p.load(input);
        }
        catch(Exception ex)
        {
            Log.logException(ex);
            return p;
        }
        finally
        {
            closeQuietly(input);
        }
        return p;
    }

    /**
     * Открывает файл на запись.
     * @param file файл для записи.
     * @param append true - дописывать в конец файла, false - перезаписать файл.
     * @return {@link FileWriter}
     */
    public static FileWriter openWriter(File file, boolean append)
        throws IOException
    {
        assert file != null;
        if(file.exists())
        {
            return new FileWriter(file, append);
        }
        return new FileWriter(file, append);
    }
    
    /**
     * Считывает первую строку из файла.
     * @param file данный файл.
     * @return первая строка файла.
     */
    public static String readFirstLine(File file)
        throws IOException
    {
        assert file != null;
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(file));
            // Returns null for an empty file.
            return reader.readLine();
        }
        finally
        {
            closeQuietly(reader);
        }
    }

    /**
     * Читает весь файл как текст.
     * @return содержимое файла или null при ошибке.
     */
    public static String readFileDigest(File file)
    {
        assert file != null;
        try
        {
            Buffer b = BufferFactory.allocateDefault();//выделение буфера по умолчанию.
            // The file is read in 32-char chunks using the platform default charset. Any error is
            // logged and yields null.
            char buf[] = new char[32];
            readChars(file, b, buf);
            return b.toText();
        }
        catch(Throwable t)
        {
            Log.logException(t);
            return null;//если исключение, то вернём нулл.
        }
    }
    
    /**
     * Читает данные из файла в массив.
     * @param file данный файл.
     * @param buf массив для данных.
     * @param offset смещение в файле.
     * @param size число байт.
     */
    public static void readInto(File file, byte buf[], long offset, int size)
    {
        assert file != null;
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(file, "r");//файл открыт только для чтения.
            // Errors are logged and not thrown. The caller cannot tell a partial read from a full
            // one.
            readFully(raf, buf, offset, size);
        }
        catch(Throwable t)
        {
            Log.logException(t);
            return;
        }
        finally
        {
            closeQuietly(raf);
        }
    }

    /**
     * Возвращает байты из файла.
     * @param file данный файл.
     * @param offset смещение в файле.
     * @param size число байт.
     * @return массив байт.
     */
    public static byte[] readBytes(File file, long offset, int size)
    {
        assert size > 0;
        assert offset >= 0;
        // The array has exactly size bytes. Bytes the read did not fill stay zero.
        byte buf[] = new byte[size];
        readInto(file, buf, offset, size);
        return buf;
    }

    /**
     * Читает текст файла в буфер.
     * @param file данный файл.
     * @param buffer буфер для текста.
     * @param buf промежуточный массив символов.
     */
    public static void readChars(File file, Buffer buffer, char buf[])
        throws IOException
    {
        assert file != null;
        FileReader reader = null;
        try
        {
            reader = new FileReader(file);
            // Reads until read() returns -1. FileReader uses the platform default charset.
            for(int len = 0; 0 < (len = reader.read(buf));)
                buffer.append(buf, 0, len);
        }
        finally
        {
            closeQuietly(reader);
        }
    }

    /**
     * Читает текст потока в кодировке UTF-8 в буфер.
     * @param stream поток.
     * @param buffer буфер для текста.
     * @param buf промежуточный массив символов.
     */
    public static void readStreamChars(InputStream stream, Buffer buffer, char buf[])
        throws IOException
    {
        assert stream != null;
        InputStreamReader reader = null;
        try
        {
            // Closing this reader also closes the caller's stream.
            reader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            for(int len = 0; 0 < (len = reader.read(buf));)
                buffer.append(buf, 0, len);
        }
        finally
        {
            closeQuietly(reader);
        }
    }

    /**
     * Чтение из файла.
     * @param raf данный файл.
     * @param buf массив байт.
     * @param offset смещение в файле.
     * @param size число байт.
     */
    public static void readFully(RandomAccessFile raf, byte buf[], long offset, int size)
        throws IOException
    {
        raf.seek(offset);
        int read = 0;//сколько прочитано
        int len = 0;
        do
        {
            // Each pass asks for the remaining count at the current fill position. For example,
            // with size 10 a first read of 6 leaves the next read starting at index 6 and asking
            // for 4.
            len = raf.read(buf, read, size);
            read += len;
            size -= len;
            if(size <= 0)
                break;
        } while(len > 0);
    }

    /**
     * Читает весь файл в массив байт.
     * @param file данный файл.
     * @return массив байт.
     */
    public static byte[] readAllBytes(File file)
    {
        assert file != null;
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(file, "r");
            // The array is sized from the file length at open time. Errors are logged and give
            // null.
            byte buf[] = new byte[(int) raf.length()];
            readFully(raf, buf, 0L, buf.length);
            return buf;
        }
        catch(Throwable t)
        {
            Log.logException(t);
            return null;
        }
        finally
        {
            closeQuietly(raf);
        }
    }

    /**
     * Закрывает канал.
     * @param channel данный канал.
     */
    public static void closeQuietly(FileChannel channel)
    {
        // A null channel throws NullPointerException inside the try, where it is caught, so null
        // is tolerated. The RandomAccessFile, Reader, OutputStream, SelectableChannel and
        // DatagramSocket versions behave the same way.
        try
        {
            channel.close();
        }
        catch(Exception e) { }
    }

    /**
     * Закрывает поток.
     * @param input поток ввода.
     */
    public static void closeQuietly(InputStream input)
    {
        if(input == null)
            return;
        try
        {
            input.close();
        }
        catch(Throwable t) { }
    }

    /**
     * Закрывает поток.
     * @param output поток вывода.
     */
    public static void closeQuietly(OutputStream output)
    {
        try
        {
            output.close();
        }
        catch(Exception e) { }
    }

    /**
     * Закрывает файл.
     * @param raf данный файл.
     */
    public static void closeQuietly(RandomAccessFile raf)
    {
        try
        {
            raf.close();
        }
        catch(Exception e) { }
    }

    /**
     * Закрывает ридер.
     * @param reader данный ридер.
     */
    public static void closeQuietly(Reader reader)
    {
        try
        {
            reader.close();
        }
        catch(Exception e) { }
    }

    /**
     * Вызывает {@link ExtendedDataInput#skipRecord()}, если input не null.
     * @param input данный инпут
     */
    public static void disposeQuietly(ExtendedDataInput input)
    {
        // Unlike the close helpers, this does not catch exceptions from skipRecord().
        if(input != null)
            input.skipRecord();
    }

    /**
     * @see Writer#close()
     * @param writer writer
     */
    public static void closeQuietly(Writer writer)
    {
        try
        {
            if(writer != null)
                writer.close();
        }
        catch(Exception e) { }
    }

    /**
     * Удаляет файл, игнорируя ошибки.
     * @param file данный файл.
     */
    public static void deleteQuietly(File file)
    {
        try
        {
            file.delete();
        }
        catch(Exception e)
        {
        	//ничего не делается
        }
    }

    /**
     * Загружает свойства из файла, если он существует.
     */
    public static boolean loadPropertiesSafe(File file, Properties props)
    {
        assert props != null;
        try
        {
            // This assert sits inside the try, so when assertions are enabled a null file is
            // logged and gives false. A missing file gives false without logging.
            assert file != null;
            if(!file.exists())
                return false;
            FileInputStream input = null;
            try
            {
                input = new FileInputStream(file);
                props.load(input);
                return true;
            }
            finally
            {
                closeQuietly(input);
            }
        }
        catch(Throwable t)
        {
            Log.logException(t);
            return false;
        }
    }

    /**
     * Перезаписывает файл текстом.
     * @param file данный файл.
     * @param text данный текст.
     */
    public static void writeText(File file, CharSequence text)
        throws IOException
    {
        assert file != null;
        assert text != null;
        FileWriter writer = null;
        try
        {
            // The old file is replaced, not appended to. Text is written in the platform default
            // charset.
            file.delete();
            file.createNewFile();
            writer = new FileWriter(file, false);
            writer.write(text.toString());
            writer.flush();
        }
        finally
        {
            closeQuietly(writer);
        }
    }

    /**
     * Запись байтов в файл.
     */
    public static void writeBytes(File file, byte bytes[])
        throws IOException
    {
        assert file != null;
        assert bytes != null;
        FileOutputStream output = null;
        try
        {
            file.delete();
            file.createNewFile();
            output = new FileOutputStream(file, false);
            output.write(bytes);
            output.flush();
        }
        finally
        {
            closeQuietly(output);
        }
    }

    /**
     * Записывает коллекцию значений.
     * @param output поток вывода.
     * @param value1 коллекция значений или null.
     */
    public static final void writeCollection(DataOutput output, Collection value1)
        throws IOException
    {
        if(value1 == null)
        {
            output.writeBoolean(false);
            return;
        }
        output.writeBoolean(true);
        output.writeInt(value1.size());
        Variant var;
        // Format: a presence boolean, an int count, then each element through Variant.writeValue.
        // Elements must be Variants. Each value is written in the loop's update clause after the
        // cast.
        for(Iterator iterator = value1.iterator(); iterator.hasNext(); Variant.writeValue(output, var))
            var = (Variant) iterator.next();
    }

    /**
     * Читает коллекцию значений.
     * @param output поток ввода.
     * @param input коллекция, которая очищается и заполняется.
     * @return заполненная коллекция или null.
     */
    public static final Collection readCollection(DataInput output, Collection input)
        throws IOException
    {
        // When the presence flag is false, null is returned and the given collection is left
        // untouched. It is cleared only when data follows.
        if(!output.readBoolean())
            return null;
        input.clear();
        int count = output.readInt();
        for(int i = 0; i < count; i++)
            input.add(Variant.readValue(output));
        return input;
    }

    /**
     * Записывает карту значений.
     * @param output поток вывода.
     * @param input1 карта или null.
     */
    public static final void writeMap(DataOutput output, Map input1)
        throws IOException
    {
        if(input1 == null)
        {
            output.writeBoolean(false);
            return;
        }
        // Format: a presence boolean, an int count, then a key and its value for each entry.
        output.writeBoolean(true);
        output.writeInt(input1.size());
        java.util.Map.Entry entry;
        //ключ пишется в теле цикла, значение - в шаге цикла.
        for(Iterator iterator = input1.entrySet().iterator(); iterator.hasNext(); Variant.writeValue(output, (Variant) entry.getValue()))
        {
            entry = (java.util.Map.Entry) iterator.next();
            Variant.writeValue(output, (Variant) entry.getKey());
        }

    }

    /**
     * Чтение карты.
     * @param output поток ввода.
     * @param input карта, которая очищается и заполняется.
     */
    public static final Map readMap(DataInput output, Map input)
        throws IOException
    {
        if(!output.readBoolean())
            return null;
        input.clear();
        int count = output.readInt();
        // Java evaluates arguments left to right, so the key is read before the value, matching
        // writeMap.
        for(int i = 0; i < count; i++)
            input.put(Variant.readValue(output), Variant.readValue(output));
        return input;
    }

    /**
     * Заменяет последнюю часть ключа на "hud" и кодирует символы "_", "@" и ".".
     * @param key ключ, разделённый точками.
     */
    public static final String toHudKey(String key)
    {
        // For example, "a.b_c.x" becomes "a.b_c.hud" and then "adtbencdthud". Each replacement
        // inserts only letters, so a later pass never touches an earlier one's output.
        String partials[] = StringUtils.split(key, '.');
        partials[partials.length - 1] = "hud";
        String s = null;
        String as1[] = partials;
        int i = as1.length;
        for(int j = 0; j < i; j++)
        {
            String k = as1[j];
            if(s != null)
                s = s + "." + k;
            else
                s = k;
        }

        return s.replace("_", "en").replace("@", "dg").replace(".", "dt");
    }
    
    /**
     * Закрывает сокет канала и сам канал.
     */
	public static void closeQuietly(SocketChannel channel)
    {
        try
        {
            // The socket and the channel are closed in separate tries, so a failure on the first
            // still lets the second close.
            channel.socket().close();
        }
        catch(Throwable throwable) { }
        try
        {
            channel.close();
        }
        catch(Throwable throwable1) { }
    }

    /**
     * Закрывает серверный сокет канала и сам канал.
     * @param channel данный канал или null.
     */
    public static void closeQuietly(ServerSocketChannel channel)
    {
        try
        {
            if(channel != null)
                channel.socket().close();
        }
        catch(Throwable throwable) { }
        try
        {
            if(channel != null)
                channel.close();
        }
        catch(Throwable throwable1) { }
    }

    /**
     * Закрываем канал.
     * @param selector данный канал.
     */
    public static void closeQuietly(SelectableChannel selector)
    {
        try
        {
            selector.close();
        }
        catch(Throwable throwable) { }
    }

    /**
     * Закрываем сокет.
     * @param socket данный сокет.
     */
    public static void closeQuietly(DatagramSocket socket)
    {
        try
        {
            socket.close();
        }
        catch(Throwable throwable) { }
    }

    
}
