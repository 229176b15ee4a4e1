package server;

import java.util.Locale;

public class EnglishLocale extends QueueTooltipFormatter{
	private static final char[] separators={'-'};

	@Override
	public Variant getDefault(){
		return ConfigKeys.ENGLISH;
	}

	@Override
	public String getLanguage(){
		return "en";
	}

	@Override
	public Variant toUsFormat(Variant v){
		return v.append(".us");
	}

	@Override
	public String getName(){
		return "English";
	}

	@Override
	public Variant[] getAllowedValues(){
		return new Variant[] {ConfigKeys.ENGLISH};
	}

	@Override
	public char[] getSeparators(){
		return separators;
	}

	@Override
	public String normalizeNumber(String n){
		// Drops a leading 1, e.g. "1-555" and "1555" both become "555".
		Buffer b=toBuffer(n,'-');
		if (b.length()>1&&b.charAt(0)=='1'){
			if (b.charAt(1)=='-')
				b.delete(0,2);
			else
				b.deleteCharAt(0);
		}
		return b.asString();
	}

	@Override
	public Variant formatQuantity(Variant v,double q){
		Variant word=asText(v);
		// Any count other than exactly 1 gets an "s", so 0 and 2.5 are plural.
		if (q<1||q>1)
			word=word.append("s");
		return Variant.fromDouble(q).concat(word);
	}

	@Override
	protected Locale getLocale(){
		return Locale.US;
	}

	@Override
	public Variant formatLong(DateValue t){
		return Variant.fromString(DateUtils.formatWithPattern(t.date,"MMMM dd, yyyy hh:mm a"));
	}

	@Override
	public Variant formatShort(DateValue t){
		return Variant.fromString(DateUtils.formatWithPattern(t.date,"MM/dd/yy hh:mm a"));
	}
}
