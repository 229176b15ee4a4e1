/*
 * Mutable vCard address record, written as an ADR block with its parts in a fixed order.
 */
package server;

public class StructuredAddress {
    public StatusType addressType;
    public String postalType;
    public CallScope typeCode;
    public String preferred;
    public String poBox;
    public String extendedAddress;
    public String street;
    public String locality;
    public String region;
    public String postalCode;
    public String country;

    public void writeTo(XmlWriter messageBuilder) {
        messageBuilder.writeChars("<ADR>");
        // The address type and type code are written as their raw codes, not wrapped in an element
        // like the other parts, and each is skipped when null.
        if (this.addressType!=null){
            messageBuilder.writeChars(this.addressType.getCode());
        }
        // The remaining parts follow in the order POSTAL, PREF, POBOX, EXTADD, STREET, LOCALITY,
        // REGION, PCODE, CTRY, with the type code's text between POSTAL and PREF.
        VCard.writeTextElement(messageBuilder, "POSTAL", this.postalType);
        if (this.typeCode != null) {
            messageBuilder.writeChars(this.typeCode.getCode());
        }
        VCard.writeTextElement(messageBuilder, "PREF", this.preferred);
        VCard.writeTextElement(messageBuilder, "POBOX", this.poBox);
        VCard.writeTextElement(messageBuilder, "EXTADD", this.extendedAddress);
        VCard.writeTextElement(messageBuilder, "STREET", this.street);
        VCard.writeTextElement(messageBuilder, "LOCALITY", this.locality);
        VCard.writeTextElement(messageBuilder, "REGION", this.region);
        VCard.writeTextElement(messageBuilder, "PCODE", this.postalCode);
        VCard.writeTextElement(messageBuilder, "CTRY", this.country);
        messageBuilder.writeChars("</ADR>");
    }
}
