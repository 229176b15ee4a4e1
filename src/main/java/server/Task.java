/*
 * A unit of work with a single perform method; ModelService.schedule accepts it.
 */
package server;

public interface Task {
	void perform();
}
