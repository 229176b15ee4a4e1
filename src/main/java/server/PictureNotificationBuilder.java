/*
 * Singleton that turns a request carrying an "npic" version stamp into a DataUpdate picture
 * notification. build looks up the cached record for the stamp's timestamp and addresses the
 * update back to the requester, with the record's metadata as sender. It returns null when the
 * stamp, the record or that sender is missing.
 */
package server;

import java.io.File;

public class PictureNotificationBuilder{
    public static final PictureNotificationBuilder INSTANCE = new PictureNotificationBuilder();
    private PictureNotificationBuilder(){
    }

    public AbstractEvent build(LocalData context){
        VersionStamp timestamp = (VersionStamp)context.params.get("npic");
        if(null == timestamp)
            return null;
        RecordFile data = PictureCache.INSTANCE.findFrom(timestamp.getTimestamp());
        if(data == null)
            return null;
        DataUpdate state = createState(context,data);
        if(state.fromAddress == null){
            System.out.printf("PBXUserNextPicture.build()%n");
            return null;
        }
        // A valid record gets a "pic" element with its bytes plus an "npic" element. Otherwise the
        // "pic" element is taken out and the notification carries only the "npic" element.
        if(data.isValid()){
            state.add(createPictureInfo(context,data));
            state.add(createNewPictureInfo(data));
        }else{
            state.removeItem("pic");
            state.add(createNewPictureInfo(data));
        }
        return state;
    }

    private DataUpdate createState(LocalData context,RecordFile data){
        DataUpdate state = new DataUpdate();
        // The reply goes to whoever sent the request.
        state.toAddress = context.fromAddress;
        state.fromAddress = data.getMetadata();
        return state;
    }

    private DataElement createPictureInfo(LocalData context,RecordFile data){
        DataElement response = new DataElement("pic");
        response.timestamp = new VersionStamp(data.getTimestamp());
        File file = data.getFile();
        // The text is the record file's name, or empty when the record has no file.
        response.text = file == null ? "" : file.getName();
        // The picture bytes are read using the requester's picParam.
        response.binary = data.readBytes(context.picParam);
        return response;
    }

    private DataElement createNewPictureInfo(RecordFile data){
        DataElement response = new DataElement("npic");
        response.timestamp = new VersionStamp(data.getTimestamp());
        File file = data.getFile();
        response.text = file == null ? "" : file.getName();
        return response;
    }
}
