/*
 * Background daemon that rescans the avatar image directory in an endless loop and records each
 * image in the PictureCache, keyed by its file name without the extension. It also regenerates a
 * resized preview whenever the original file changes. After each pass it persists the cache only
 * if something changed, then removes entries whose files are gone. An interrupt during any of its
 * sleeps ends the thread.
 */
package server;

import java.io.File;

class AvatarScanner extends WorkerThread {

	private final File avatarDir;
	private final File smallDir;	
	private final PictureCache store;
	private final static int FILE_MODE= 33;
	private final static long SCAN_TIMEOUT_MS= 5000;

	public AvatarScanner(PictureCache store) {
		super("User Avatars Scanner");
		setDaemon(true);		
		this.store=	store;
		avatarDir = Config.PBX_PATH_IMAGES.getFile();
		smallDir= new File(avatarDir, "_small_");
		if( !smallDir.exists() || !smallDir.isDirectory() ) {
			smallDir.mkdirs();
		}
		// Started last, after every field is assigned, because run reads all of them.
		start();
	}
	
	@Override
	public void run() {
		while( true ) {
			ThreadWatchdog.INSTANCE.recordPictureScanner();
			final File[] files= avatarDir.listFiles(ImageFileFilter.ANY_IMAGE);
			boolean changed= false;
			int count= 0;
			for( File file : files ) {
				final String barename= baseName(file);
				RecordFile fileData;
				final boolean exists= file.exists() && file.isFile() && file.canRead();
				if( !exists ) {
					System.out.printf("PBXUserPicturesScanner.run()%n");
				}
				final long timestamp= file.lastModified();
				fileData= store.findByKey(barename);
				if( fileData == null ) {
					fileData= new FileAvatar(barename, timestamp, exists);
					store.add(fileData, false);
					changed= true;
				} else {
					final long rm= fileData.getTimestamp();
					// The flags accumulate with |=, so one changed file is enough to persist the
					// cache at the end of the pass.
					changed|= fileData.isExpired(timestamp);
					changed|= fileData.setValid(exists);
					// The record is re-added only when its stored timestamp differs from the
					// file's current modification time.
					if(rm != timestamp ) {
						store.add(fileData);
					}
				}
				if( fileData.isValid() && syncSmall(fileData) ) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}		
				}
				count++;
				// Sleep for a while every 20 files
				if( (count%20) == 0 ) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}		
				}				
			}

			if( changed ) {
				store.store();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			store.removeMissing();
		}
	}

	private String baseName(final File file) {
		final String name= file.getName();
		// Cuts at the last dot, so team.logo.png gives team.logo.
		return name.substring(0, name.lastIndexOf("."));
	}

	private boolean syncSmall(final RecordFile item) {
		if( !item.isValid() ) {
			return false;
		}
		final File preview;
		final File orig= item.getFile();
		if( orig == null ) 
			return false;
		// A missing preview reports lastModified 0, so it differs from any existing original and
		// gets regenerated.
		if(	(preview= item.getBackupFile()).lastModified() != orig.lastModified() ) {
			ImageResizer.resize(orig, preview, FILE_MODE);
			return true;
		}		
		return false;
	}
	
}
