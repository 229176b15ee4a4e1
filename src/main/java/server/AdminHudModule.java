package server;

public class AdminHudModule extends ServerTask {

  @Override
  protected void runTask() {
    document = new XmlElement(new NamePair("hud:admin:data", "model"));
    getService().postMessage(document);
  }
}
