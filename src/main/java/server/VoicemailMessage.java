/*
 * Represents one voicemail message stored as a file pair inside a Mailbox directory: msgNNNN.txt
 * with key=value metadata and msgNNNN.wav with the audio. Metadata is read lazily and cached;
 * setters rewrite the whole info file and bump lastChanged, while refresh rereads it only when
 * file times or audio length change. Moving or deleting renames files, re-registers the message
 * with its Mailbox and renumbers the folder it left to close the hole. File renames and writes are
 * retried up to ten times, 50 ms apart.
 */
package server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class VoicemailMessage
{
    /**
     * renumberMessages finds messages in the Mailbox by this file's name.
     */
    private File infoFile;

    private File audioFile;

    /**
     * Snapshot, together with audioModified and audioLength, taken by refresh; while all three
     * still match the disk, refresh skips rereading.
     */
    private long infoModified;

    private long audioModified;

    private long audioLength;

    /**
     * Null until first read or refresh; afterwards the cache that setters update and save writes
     * out.
     */
    private HashMap attributes;

    private Mailbox folder;

    /**
     * Set by markChanged on local edits and by refresh when reread attributes differ; null until
     * either happens.
     */
    private VersionStamp lastChanged;

    /**
     * Shifts complete wav/txt pairs down to close holes. Slots run from 0 to nextMessageIndex
     * inclusive; target counts complete pairs, and once any incomplete slot has been met every
     * later complete pair is renamed to msg plus target. Example: msg0000 complete, msg0001
     * missing, msg0002 complete: index 0 raises target to 1, index 1 opens the gap, index 2
     * becomes msg0001 and target becomes 2.
     */
    public static void renumberMessages(Mailbox mailbox)
    {
        int lastIndex = FileUtils2.nextMessageIndex(mailbox.directory);
        // Four-digit zero padding, so 7 becomes 0007.
        DecimalFormat format = new DecimalFormat("0000");
        int target = 0;
        int gaps = 0;
        int inGap = 0;
        for (int index = 0; index <= lastIndex; index++)
        {
            String number = format.format(index);
            String wavName = "msg" + number + ".wav";
            String txtName = "msg" + number + ".txt";
            File wav = new File(mailbox.directory, wavName);
            File txt = new File(mailbox.directory, txtName);
            if (!wav.exists() || !txt.exists())
            {
                if (wav.exists() && txt.exists())
                {
                }
                else
                {
                    // inGap is never reset, so gaps counts every incomplete slot after the first;
                    // at the twelfth incomplete slot it passes ten and the scan stops, leaving
                    // later messages on their numbers.
                    if (inGap != 0)
                    {
                        gaps++;
                    }
                    inGap = 1;
                }
                if (gaps > 10)
                {
                    return;
                }
            }
            else
            {
                if (inGap != 0)
                {
                    // Fetched by its current info-file name before the renames, then relocated so
                    // the Mailbox knows the new paths.
                    VoicemailMessage message = mailbox.getFileByName(txt.getName());
                    String targetWavName = "msg" + format.format(target) + ".wav";
                    String targetTxtName = "msg" + format.format(target) + ".txt";
                    File targetWav = new File(mailbox.directory, targetWavName);
                    File targetTxt = new File(mailbox.directory, targetTxtName);
                    wav.renameTo(targetWav);
                    txt.renameTo(targetTxt);
                    message.relocate(targetWav, targetTxt);
                }
                target++;
            }
        }
    }

    /**
     * Unregisters before the paths change and registers afterwards, so registration reflects the
     * new file names.
     */
    private void relocate(File audio, File info)
    {
        this.folder.unregister(this);
        this.infoFile = info;
        this.audioFile = audio;
        this.folder.register(this);
    }

    /**
     * The audio path is derived rather than searched: in the info file's directory, from
     * FileUtils2.baseName of the info path plus ".wav".
     */
    public VoicemailMessage(Mailbox folder, File infoFile)
    {
        this.folder = folder;
        this.infoFile = infoFile;
        this.audioFile = new File(infoFile.getParent(), FileUtils2.baseName(this.infoFile.getAbsolutePath()) + ".wav");
    }

    /**
     * Reads the info file once; later calls reuse the map until refresh replaces it.
     */
    private void loadAttributes()
    {
        if (this.attributes != null)
        {
            return;
        }
        this.attributes = readAttributes(this.infoFile);
    }

    private String get(String key)
    {
        loadAttributes();
        return (String) this.attributes.get(key);
    }

    /**
     * Prefers the non-blank text between the first and last double quote, else the whole trimmed
     * value. Example: "Front Desk" <100> gives Front Desk; ""<100> has nothing inside the quotes
     * and comes back whole; a blank or missing callerid gives an empty string.
     */
    public String getCallerName()
    {
        String callerId = get("callerid");
        if (ParseUtil.isBlank(callerId))
        {
            return "";
        }
        String trimmed = callerId.trim();
        int indexOf = trimmed.indexOf('"');
        int lastIndexOf = trimmed.lastIndexOf('"');
        if (indexOf >= 0 && lastIndexOf > indexOf + 1)
        {
            String quoted = trimmed.substring(indexOf + 1, lastIndexOf);
            if (!ParseUtil.isBlank(quoted))
            {
                return quoted;
            }
        }
        return trimmed;
    }

    /**
     * Epoch milliseconds from origdate, or 0 when missing or unparsable.
     */
    public long getDate()
    {
        return parseDate(get("origdate"));
    }

    /**
     * Seconds turned into milliseconds, so 42 gives 42000; missing or non-numeric values give 0.
     */
    public long getDuration()
    {
        return parseDuration(get("duration"));
    }

    public String getCallerNumber()
    {
        return stripAngleBrackets(get("callerid"));
    }

    /**
     * Returns the text between the last '<' and the last '>', so "Front Desk" <100> gives 100;
     * values lacking either bracket come back unchanged, and null stays null.
     */
    private String stripAngleBrackets(String value)
    {
        if (value == null)
        {
            return null;
        }
        int lastIndexOf = value.lastIndexOf('<');
        int lastIndexOf2 = value.lastIndexOf('>');
        if (lastIndexOf >= 0 && lastIndexOf2 > 0)
        {
            return value.substring(lastIndexOf + 1, lastIndexOf2);
        }
        return value;
    }

    /**
     * A missing flag is written back as 0 through setFlag, so merely reading it can rewrite the
     * info file; a non-numeric flag throws NumberFormatException.
     */
    public int getFlag()
    {
        String flag = get("flag");
        if (flag == null)
        {
            setFlag(0);
            return 0;
        }
        return Integer.parseInt(flag);
    }

    /**
     * Joins origtime, or origdate when origtime is absent, with callerchan; string concatenation
     * turns a missing part into the text null.
     */
    public String getId()
    {
        String timestamp = get("origtime");
        if (timestamp == null)
        {
            timestamp = get("origdate");
        }
        String channel = get("callerchan");
        return "" + timestamp + channel;
    }

    /**
     * Splits at the first '=', so a=b=c gives key a and value b=c; isAttributeLine ensures the '='
     * exists past the first character.
     */
    private String getAttributeKey(String line)
    {
        return line.substring(0, line.indexOf("="));
    }

    private String getValue(String line)
    {
        return line.substring(line.indexOf("=") + 1);
    }

    /**
     * With refresh set and the stored file gone, asks the Mailbox for its current location; if
     * that also fails, the stored path is returned even though it does not exist.
     */
    public File getAudioFile(boolean refresh)
    {
        if (refresh && !this.audioFile.exists())
        {
            File file = this.folder.findAudioFile(this);
            if (file != null)
            {
                return file;
            }
        }
        return this.audioFile;
    }

    private boolean isAttributeLine(String line)
    {
        return line.indexOf("=") > 0;
    }

    public String getState()
    {
        return this.folder.getState();
    }

    public boolean moveToOld()
    {
        return moveToFolder(this.folder.getOld());
    }

    public boolean moveToNew()
    {
        return moveToFolder(this.folder.getInbox());
    }

    /**
     * Returns false only when already in a folder with the target's name. Otherwise the target
     * directory is taken as a sibling of the current folder directory and the message moves to its
     * next free index.
     */
    private boolean moveToFolder(Mailbox target)
    {
        if (this.folder.getName().equals(target.getName()))
        {
            return false;
        }
        this.audioFile = getAudioFile(true);
        File parentFile = this.audioFile.getParentFile().getParentFile();
        File file = new File(parentFile, target.getName());
        assert file.exists();
        assert file.isDirectory();
        // A negative index means the target directory is full, so nothing is moved.
        int nextIndex = FileUtils2.nextMessageIndex(file);
        if (nextIndex < 0)
        {
            Log.logSevere("Too many files(>10000) in VM dir " + file.getName());
            return true;
        }
        DecimalFormat format = new DecimalFormat("0000");
        File audioTarget = new File(file, "msg" + format.format(nextIndex) + ".wav");
        File infoTarget = new File(file, "msg" + format.format(nextIndex) + ".txt");
        // moveFiles has already tried to put a half-moved file back, so the in-memory paths are
        // left alone here.
        if (!moveFiles(audioTarget, infoTarget, this.audioFile.getParentFile()))
        {
            assert false;
            return true;
        }
        // Folder state changes only after both renames succeeded; the old folder is renumbered
        // last, once this message no longer belongs to it.
        this.folder.unregister(this);
        Mailbox oldFolder = this.folder;
        this.folder = target;
        this.infoFile = infoTarget;
        this.audioFile = audioTarget;
        this.folder.register(this);
        markChanged();
        renumberMessages(oldFolder);
        return true;
    }

    /**
     * Retries each rename until it succeeds, up to ten attempts 50 ms apart, about half a second
     * at worst, and stops early on interrupt. If only one file moved, it is renamed back to keep
     * the pair together.
     */
    private boolean moveFiles(File audioTarget, File infoTarget, File directory)
    {
        boolean audioMoved = false;
        boolean infoMoved = false;
        int attempt = 0;
        while (attempt < 10)
        {
            if (!audioMoved)
            {
                audioMoved = this.audioFile.renameTo(audioTarget);
            }
            if (!infoMoved)
            {
                infoMoved = this.infoFile.renameTo(infoTarget);
            }
            if (audioMoved && infoMoved)
            {
                break;
            }
            try
            {
                Thread.sleep(50L);
                attempt++;
                continue;
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        if (!audioMoved)
        {
            Log.logSevere("Cannot move file " + this.audioFile.getAbsolutePath());
            if (infoMoved)
            {
                infoTarget.renameTo(this.infoFile);
            }
        }
        else if (!infoMoved)
        {
            Log.logSevere("Cannot move file " + this.infoFile.getAbsolutePath());
            audioTarget.renameTo(this.audioFile);
        }
        return audioMoved && infoMoved;
    }

    /**
     * Stamps the message with the current time as its change version.
     */
    private void markChanged()
    {
        this.lastChanged = new VersionStamp(VersionStamp.now());
    }

    /**
     * Expects English weekday and month names, day, 12-hour time, AM/PM marker, time zone and year
     * in that order; a fresh SimpleDateFormat per call avoids sharing one between threads, and any
     * failure is logged and yields 0.
     */
    private long parseDate(String value)
    {
        if (value == null)
        {
            return 0L;
        }
        try
        {
            return new SimpleDateFormat("E MMM d hh:mm:ss aa z yyyy", new Locale("en")).parse(value).getTime();
        }
        catch (Throwable e)
        {
            Log.logException(e);
            return 0L;
        }
    }

    private long parseDuration(String value)
    {
        if (value == null)
        {
            return 0L;
        }
        try
        {
            return Integer.parseInt(value) * 1000;
        }
        catch (Throwable e)
        {
            return 0L;
        }
    }

    /**
     * Keeps key=value lines, skipping ';' comments, '[' section headers and lines without a usable
     * '='; later duplicates overwrite earlier ones. An IOException is logged and whatever was read
     * is returned, so a missing file gives an empty map.
     */
    private HashMap readAttributes(File file)
    {
        HashMap map = new HashMap();
        BufferedReader reader = null;
        try
        {
            try
            {
                reader = new BufferedReader(new FileReader(file));
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                {
                    String trimmed = line.trim();
                    if (!trimmed.startsWith(";") && !trimmed.startsWith("[") && isAttributeLine(trimmed))
                    {
                        map.put(getAttributeKey(trimmed), getValue(trimmed));
                    }
                }
            }
            catch (IOException e)
            {
                Log.logException(e);
            }
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    Log.logError("safe close", e);
                }
            }
            return map;
        }
        catch (Throwable e)
        {
            // Unchecked failures still close the reader before propagating.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e1)
                {
                    Log.logError("safe close", e1);
                }
            }
            throw e;
        }
    }

    /**
     * Retries the full rewrite up to ten times, 50 ms apart; it returns after the last failure or
     * on interrupt, each failure having been logged by writeAttributes.
     */
    private void save()
    {
        assert this.attributes.size() > 6;
        int attempt = 0;
        while (attempt < 10)
        {
            if (writeAttributes())
            {
                return;
            }
            try
            {
                Thread.sleep(50L);
                attempt++;
                continue;
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /**
     * Truncates and rewrites the file: a fixed header and [message] section, both skipped by
     * readAttributes, then every cached attribute in HashMap order, so earlier ordering and
     * comments are not kept.
     */
    private boolean writeAttributes()
    {
        BufferedWriter writer = null;
        try
        {
            writer = new BufferedWriter(new FileWriter(this.infoFile, false));
            writer.write(';');
            writer.write('\n');
            writer.write("; Message Information file");
            writer.write('\n');
            writer.write(';');
            writer.write('\n');
            writer.write("[message]");
            writer.write('\n');
            for (Map.Entry entry : (Set<Map.Entry>) this.attributes.entrySet())
            {
                writer.write((String) entry.getKey() + "=" + (String) entry.getValue());
                writer.write('\n');
            }
            writer.flush();
            writer.close();
            return true;
        }
        catch (IOException e)
        {
            Log.logException(e);
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e1)
                {
                    Log.logError("safe close", e1);
                }
            }
            return false;
        }
    }

    /**
     * Only a real change writes the file and bumps the version; setting the current value returns
     * false.
     */
    public boolean setFlag(int flag)
    {
        if (setAttribute("flag", String.valueOf(flag)))
        {
            markChanged();
            return true;
        }
        return false;
    }

    /**
     * Comparing with the cached value first means an unchanged value causes no write.
     */
    private boolean setAttribute(String key, String value)
    {
        loadAttributes();
        if (ParseUtil.equals(value, (String) this.attributes.get(key)))
        {
            return false;
        }
        this.attributes.put(key, value);
        save();
        return true;
    }

    @Override
    public String toString()
    {
        return this.folder.getName() + "/" + this.infoFile.getName() + " " + String.valueOf(this.attributes);
    }

    /**
     * State "old" moves to the Old folder; any other state, null included, moves to the inbox.
     */
    public boolean moveByState(ModifyEvent event)
    {
        if ("old".equals(event.getState()))
        {
            return moveToOld();
        }
        return moveToNew();
    }

    /**
     * Sets the flag from the event's integer state; no files move.
     */
    public boolean moveToTarget(ModifyEvent event)
    {
        return setFlag(event.getStateAsInt());
    }

    /**
     * Only connections passing isAtLeastBuild2165 are served through VmProtocol; others get just a
     * log entry.
     */
    public void download(ModifyEvent event, Channel channel)
    {
        if (channel.getConnectionInfo().isAtLeastBuild2165())
        {
            VmProtocol.INSTANCE.handleRequest(event, channel, this);
        } else
        {
            Log.logSevere("Download failed in case of compatibility: VM protocol disabled");
        }
    }

    /**
     * Each deletion step catches its own failure so the next still runs; the folder is renumbered
     * and the message unregistered whether or not deletion worked.
     */
    public void deleteFiles()
    {
        try
        {
            File file = getAudioFile(true);
            if (file != null && FileUtils2.deleteFile(file))
            {
                FileUtils2.deleteFile(new File(file.getParent(), FileUtils2.baseName(file.getAbsolutePath()) + ".txt"));
            }
        }
        catch (Throwable e)
        {
            Log.logException(e);
        }
        try
        {
            File file = getInfoFile();
            if (file != null && FileUtils2.deleteFile(file))
            {
                FileUtils2.deleteFile(new File(file.getParent(), FileUtils2.baseName(file.getAbsolutePath()) + ".txt"));
            }
        }
        catch (Throwable e)
        {
            Log.logException(e);
        }
        renumberMessages(this.folder);
        this.folder.unregister(this);
    }

    private File getInfoFile()
    {
        return this.infoFile;
    }

    /**
     * True only for an existing regular file, after the same relocation lookup that
     * getAudioFile(true) performs.
     */
    public boolean audioExists()
    {
        File file = getAudioFile(true);
        if (file == null || !file.exists() || !file.isFile())
        {
            return false;
        }
        return true;
    }

    /**
     * Reading the flag here may write a default flag to disk, and the caller number is turned into
     * the context through the store's originate.
     */
    public ConnectionRecord toRecord()
    {
        ConnectionRecord record = new ConnectionRecord();
        record.context = this.folder.getStore().originate(getCallerNumber());
        record.label = getCallerName();
        record.endTime = getDate();
        record.startTime = getDuration();
        record.flag = getFlag();
        record.sessionId = getId();
        record.description = getState();
        return record;
    }

    /**
     * Returns false only when the info file is gone; a missing audio file returns true with
     * nothing updated. Otherwise attributes are reread only if a modification time or the audio
     * length differs from the snapshot, and lastChanged takes the given timestamp only when the
     * reread map differs.
     */
    public boolean refresh(VersionStamp timestamp)
    {
        if (!this.infoFile.exists())
        {
            return false;
        }
        if (!this.audioFile.exists())
        {
            return true;
        }
        long infoLastModified = this.infoFile.lastModified();
        long audioLastModified = this.audioFile.lastModified();
        long length = this.audioFile.length();
        if (this.infoModified == infoLastModified && this.audioModified == audioLastModified
            && this.audioLength == length)
        {
            return true;
        }
        this.infoModified = infoLastModified;
        this.audioModified = audioLastModified;
        this.audioLength = length;
        HashMap map = readAttributes(this.infoFile);
        if (this.attributes == null || !this.attributes.equals(map))
        {
            this.lastChanged = timestamp;
            this.attributes = map;
        }
        return true;
    }

    public String getFileName()
    {
        return this.infoFile.getName();
    }

    public VersionStamp getTimestamp()
    {
        return this.lastChanged;
    }

    /**
     * Copies both files to the target's next free index and returns a message for the copies, or
     * null if either copy fails; this message stays put, and the copy is not registered with the
     * target here.
     */
    public VoicemailMessage copyTo(Mailbox target)
    {
        File directory = target.directory;
        int nextIndex = FileUtils2.nextMessageIndex(directory);
        DecimalFormat format = new DecimalFormat("0000");
        File audioCopy = new File(directory, "msg" + format.format(nextIndex) + ".wav");
        File infoCopy = new File(directory, "msg" + format.format(nextIndex) + ".txt");
        if (!FileUtils2.copyFile(this.audioFile, audioCopy) || !FileUtils2.copyFile(this.infoFile, infoCopy))
        {
            return null;
        }
        return new VoicemailMessage(target, infoCopy);
    }
}
