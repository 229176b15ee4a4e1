/*
 * US English formatting: digit strings grouped with dashes, plural number words, and US date
 * patterns with a 12-hour clock.
 */
package server;

import java.util.Locale;

public class EnglishLocale extends QueueTooltipFormatter{
	private static final char[] separators={'-'};

	@Override
	public Variant getLanguage(){
		return ConfigKeys.ENGLISH;
	}

	@Override
	public String getCode(){
		return "en";
	}

	@Override
	public Variant getSubLocale(Variant v){
		return v.append(".us");
	}

	@Override
	public String getName(){
		return "English";
	}

	@Override
	public Variant[] getAlternatives(){
		return new Variant[] {ConfigKeys.ENGLISH};
	}

	@Override
	public char[] getSeparators(){
		return separators;
	}

	@Override
	public String formatDigits(String n){
		Buffer b=groupDigits(n,'-');
		// A leading 1 is dropped, together with the dash after it if there is one, so a grouped
		// value starting "1-" loses both characters.
		if (b.length()>1&&b.charAt(0)=='1'){
			if (b.charAt(1)=='-')
				b.delete(0,2);
			else
				b.deleteCharAt(0);
		}
		return b.asString();
	}

	@Override
	public Variant formatNumber(Variant v,double q){
		Variant word=translate(v);
		// Any quantity other than exactly 1, including 0 and 1.5, gets an "s" on the translated
		// word; q=2 yields the number followed by that word plus "s".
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
		// Spells out the month name, whereas formatDate uses two-digit month, day and year.
		return Variant.fromString(DateUtils.formatWithPattern(t.date,"MMMM dd, yyyy hh:mm a"));
	}

	@Override
	public Variant formatDate(DateValue t){
		return Variant.fromString(DateUtils.formatWithPattern(t.date,"MM/dd/yy hh:mm a"));
	}
}
