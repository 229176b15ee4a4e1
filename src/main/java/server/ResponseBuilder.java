package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns one AMI response block (keys lower-cased by AmiReader) into a ProcessingError or the
 * subclass its keys call for. The ActionID becomes the key the reply is routed by.
 */
public class ResponseBuilder {

	public ProcessingError build(Map block) {
		// AmiReader clears its block after dispatch, so the response keeps a copy.
		Map attributes = new HashMap(block);
		String response = (String) attributes.get("response");
		ProcessingError result;
		if ("error".equalsIgnoreCase(response)) {
			result = new ExtendedSettings();
		} else if ("follows".equalsIgnoreCase(response)) {
			ListEvent list = new ListEvent();
			list.setItems(splitLines((String) attributes.get("result")));
			result = list;
		} else if (attributes.containsKey("challenge")) {
			Labeled labeled = new Labeled();
			labeled.setText((String) attributes.get("challenge"));
			result = labeled;
		} else if (attributes.containsKey("waiting")) {
			LabeledFlag flag = new LabeledFlag();
			flag.setLabel((String) attributes.get("mailbox"));
			flag.setEnabled(Boolean.valueOf(!"0".equals(attributes.get("waiting"))));
			result = flag;
		} else if (attributes.containsKey("newmessages")) {
			TitledEntry counts = new TitledEntry();
			counts.setTitle((String) attributes.get("mailbox"));
			counts.setPriority(toInteger((String) attributes.get("newmessages")));
			counts.setWeight(toInteger((String) attributes.get("oldmessages")));
			result = counts;
		} else if (hasCategories(attributes)) {
			result = new CategoryLineAttributes();
		} else {
			result = new ProcessingError();
		}
		String actionId = (String) attributes.get("actionid");
		if (actionId != null) {
			result.setKey(new ServerId(actionId));
		}
		result.setMessage((String) attributes.get("message"));
		result.setAttributes(attributes);
		return result;
	}

	private static boolean hasCategories(Map attributes) {
		for (Iterator it = attributes.keySet().iterator(); it.hasNext();) {
			if (((String) it.next()).startsWith("category-")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Command output comes as one text with bare line feeds; the closing marker is not an item.
	 */
	private static List splitLines(String text) {
		List lines = new ArrayList();
		if (text == null) {
			return lines;
		}
		String[] parts = text.split("\r?\n");
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].endsWith("--END COMMAND--")) {
				lines.add(parts[i]);
			}
		}
		return lines;
	}

	private static Integer toInteger(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
