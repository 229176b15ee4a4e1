/*
 * Callback contract that receives a File through onFile.
 */
package server;

import java.io.File;

public interface FileListener {
	public void onFile(File file);
}
