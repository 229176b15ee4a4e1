package server;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Watches one conference rooms file in the PBX configuration directory and hands its rooms to the
 * owner: new rooms are started, changed rooms stopped with their new attributes (an update), and
 * rooms no longer in the file removed. A room's id is the number of this file and the room
 * number, so equal room numbers in different files stay apart.
 */
class ConferenceRoomFetcher extends ConfigFileMonitor {

    private final String fileName;
    private final int number;
    private final ConferenceRoomListener owner;
    /** Ids of the rooms this file gave the owner. */
    private Set rooms = new HashSet();

    ConferenceRoomFetcher(String name, String fileName, int number, ConferenceRoomListener owner) {
        super(name);
        this.fileName = fileName;
        this.number = number;
        this.owner = owner;
    }

    @Override
    protected File getFile() {
        return new File(Config.PBX_PATH_ETC.getFile(), fileName);
    }

    @Override
    protected boolean parse(File configFile) {
        Map found;
        if (configFile.exists()) {
            try {
                // A fresh parser each time: a parser keeps the rooms of every file it loaded.
                found = new ConferenceRoomsParser().loadRooms(configFile);
            } catch (Exception e) {
                reportError("Couldn't parse conference rooms file: " + configFile.getAbsolutePath(), e);
                return false;
            }
        } else {
            found = java.util.Collections.EMPTY_MAP;
        }

        Set current = new HashSet();
        for (Iterator i = found.entrySet().iterator(); i.hasNext();) {
            Map.Entry room = (Map.Entry) i.next();
            String id = number + ":" + room.getKey();
            Map attributes = (Map) room.getValue();
            current.add(id);
            if (!owner.contains(id)) {
                owner.onStart(id, attributes);
            } else if (owner.process(id, attributes)) {
                owner.onStop(id, attributes);
            }
        }
        for (Iterator i = rooms.iterator(); i.hasNext();) {
            String id = (String) i.next();
            if (!current.contains(id)) {
                owner.remove(id);
            }
        }
        rooms = current;
        return true;
    }
}
