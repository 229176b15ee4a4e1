package server;

public abstract class AbstractObjectWrapper extends BaseEvent {
	public AbstractObjectWrapper(Object obj) {
		super(obj);
	}
}
