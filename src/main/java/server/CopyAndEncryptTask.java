/*
 * Backs up the source file to a target copy when a target is given, then overwrites the source
 * with the given content written through a CipherOutputStream set up by EncryptedTreeStore. Each
 * stage logs its own IOException, so a failed backup or preparation does not stop the encrypted
 * write.
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.crypto.CipherOutputStream;

final class CopyAndEncryptTask implements Runnable {
	final File sourceFile;

    final File targetFile;

	final byte[] content;

	CopyAndEncryptTask(File targetFile, File file, byte[] content) {
        this.targetFile = targetFile;
        this.sourceFile = file;
        this.content = content;
    }

	@Override
	public void run() {
		// A null target skips the backup; the encrypted write still runs.
		if (this.targetFile != null) {
			if (this.targetFile.exists())
				this.targetFile.delete();
			try {
				if (false)
					throw (IOException) null;
				if (this.sourceFile.exists())
					FileUtils.copyFile(this.sourceFile, this.targetFile);
				else
					Log.log(Level.SEVERE, "cannot copy ["
									+ this.sourceFile.getAbsolutePath() + "] to ["
									+ this.targetFile.getAbsolutePath()
									+ "] because cannot find the first file");
			} catch (IOException ex) {
				Log.logException(ex);
			}
		}

		try {
			EncryptedTreeStore.prepareFile(this.sourceFile);
		} catch (IOException ex) {
			Log.logException(ex);
		}

		try {
			EncryptedTreeStore.initEncrypt();
			OutputStream out = new CipherOutputStream(
					new FileOutputStream(this.sourceFile),
					EncryptedTreeStore._decryptCipher);
			try {
				out.write(this.content);
			} finally {
				// Closing flushes the cipher's final block, so it runs even when write fails.
				out.close();
			}
		} catch (IOException ex) {
			EncryptedTreeStore.initEncrypt();
			Log.logException(ex);
		}
	}
}
