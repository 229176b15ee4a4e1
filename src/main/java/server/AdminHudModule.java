package server;

public class AdminHudModule extends ServerTask {

  @Override
  protected void runTask() {
    model = new XmlElement(new NamePair("hud:admin:data", "model"));
    getService().publish(model);
  }
}
