package server;

/**
 * Task that looks up a value in the store and puts it into the result holder.
 * 
 */
class ConfigValueLoader
implements Task
{
	final ValueHolderRef result;

	final FileAvatar conference;

	ConfigValueLoader(FileAvatar host, ValueHolderRef res)
	{
		conference = host;
		result = res;
	}

	public void perform()
	{
		result.value = PbxSystem.getInstance().getStore().find(conference.name);
	}
}
