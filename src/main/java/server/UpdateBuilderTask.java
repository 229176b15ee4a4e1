/*
 * Builds the expression "updateBuilder:U(value)" and evaluates it through TransactionScope to get
 * an IntPredicateFunction. It sets the parser's current install endpoint to variant and its
 * connected flag from the "jre" attribute, which defaults to false, and only then applies the
 * function.
 */
package server;

import org.xml.sax.Attributes;

class UpdateBuilderTask implements Runnable {
	final String value;
	final Variant variant;
	final Attributes attributes;
	final UpdatesXmlParser parser;

	UpdateBuilderTask(UpdatesXmlParser parser, String value, Variant variant, Attributes attributes) {
		this.parser = parser;
		this.value = value;
		this.variant = variant;
		this.attributes = attributes;
	}

	public void run() {
		String expr = String.format("%s(%s)", "updateBuilder:U", value);
		Expression function = TransactionScope.parse(expr);
		IntPredicateFunction uFn = (IntPredicateFunction)TransactionScope.evaluate(function).getValueType();
		parser.currentInstall.setEndpoint(variant);
		parser.currentInstall.connected = XmlAttributeReader.getBooleanAttribute(attributes, "jre", false);
		parser.currentInstall.apply(uFn);
	}
}
