/*
 * Task that prints the shared PBX controller's store dump between two separator lines to the given
 * writer, then flushes it. The console's "c" command schedules it.
 */
package com.ixtanex.hudserver;

import server.IndentedWriter;
import server.Task;

final class ConsoleDumpTask implements Task {
	final IndentedWriter printer;

	ConsoleDumpTask(IndentedWriter printer) {
		this.printer = printer;
	}

	@Override
	public void perform() {
		printer.println("=============================================================");
		// Reads the static pbxService, so this task works only after startup has created the
		// controller.
		HUDServerStarter.pbxService.getStore().dump(printer);
		printer.println("=============================================================");
		// Flushing pushes the buffered dump out to the console at once.
		printer.flush();
	}
}
