/*
 * Serializer for WebLauncher events at version 0 that extends the base notify format with the
 * configStamp field of HudDocument. Reading and writing call the base first and then handle the
 * stamp, so the stamp always follows the base fields in the stream. The generic AbstractEvent
 * overrides cast to HudDocument and delegate to the typed versions.
 */
package server;

import java.io.IOException;

public class WebLauncherSerializer extends NotifyType {

	public static final WebLauncherSerializer INSTANCE= new WebLauncherSerializer();

	@Override
	public int getVersion() {
		return 0x0;
	}

	@Override
	public HudDocument createEmpty() {
		return new HudDocument();
	}
	
	@Override
	public String getEventName() {
		return "WebLauncher";
	}
	
	/**
	 * Documents match when the base comparison holds and their configStamp values are both null or
	 * equal by equalsStamp.
	 */
	protected boolean sameKind(final HudDocument doc, Object other, final boolean casSet) {
		// The same reference, including both null, matches before any cast or base check.
		if(doc == other) return true;
		if(doc == null || other == null) return false;
		if(!super.sameKind(doc, other, casSet)) return false;
		// This line is reached only after super.sameKind has returned true for the pair.
		final HudDocument that= (HudDocument) other;
		if(doc.configStamp == null) {
			if(that.configStamp != null) return false;
		} else {
			// When this document's stamp is non-null, equalsStamp decides, and it receives the
			// other stamp even if that stamp is null.
			if(!doc.configStamp.equalsStamp(that.configStamp)) return false;
		}
		return true;
	}

    public void read(final HudDocument doc, final RecordInput in, final int t) throws IOException {
		super.read(doc, in, t);
		// The stamp must be read after the base fields, mirroring write's order, or every later
		// field would be misread.
		doc.configStamp = in.readVersionStamp();
	}

	public void write(HudDocument doc, PacketWriter ps) throws IOException {
		super.write(doc, ps);
		ps.writeVersionStamp(doc.configStamp);
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, Object other, final boolean casSet) {
		return sameKind((HudDocument) event, other, casSet);
	}

	@Override
	public void write(AbstractEvent event, PacketWriter ps) throws IOException {
		write((HudDocument) event, ps);
	}

	@Override
	public void read(AbstractEvent event, RecordInput in, int t) throws IOException {
		read((HudDocument) event, in, t);
	}
}
