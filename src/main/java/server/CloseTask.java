/*
 * A Runnable that closes its NioConnection when run.
 */
package server;

/**	
 * Задача закрытия соединения.
 */
class CloseTask implements Runnable
{
	final NioConnection full;

	CloseTask(NioConnection owner)
	{
		full = owner;
	}

	@Override
	public void run()
	{
		closeConnection();
	}
	/**
	 * Закрывает соединение.
	 */
	private void closeConnection()
    {
        full.close();
    }
}
