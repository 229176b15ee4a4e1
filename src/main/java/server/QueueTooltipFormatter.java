/*
 * Builds a localized queue tooltip from three counts, picking singular or plural suffixes from
 * translated texts.
 */
package server;

public abstract class QueueTooltipFormatter extends Localization {
	public Variant format(int waitingCalls, int logedInAgents, int callsHandled) {
		Variant textFormat = this.translate(Variant.internString("text.queue.agents.count.tooltip"));
		Variant EMPTY_STRING = this.translate(Variant.internString("text.empty"));
		Variant textSuffixPlural = this.translate(Variant.internString("text.queue.agents.count.tooltip.suffix"));
		Variant textSuffixSingular = this.translate(Variant.internString("text.queue.call.count.tooltip.suffix"));
		// The seven arguments alternate counts and suffixes; only a count of exactly 1 takes the
		// translated empty text. For example, 1 waiting, 3 agents and 0 handled give "1", empty,
		// empty, "3", plural, "0", plural. Zero therefore takes the plural form.
		String[] args = new String[]{String.valueOf(waitingCalls), waitingCalls == 1?EMPTY_STRING.asString():textSuffixPlural.asString(), waitingCalls == 1?EMPTY_STRING.asString():textSuffixSingular.asString(), String.valueOf(logedInAgents), logedInAgents == 1?EMPTY_STRING.asString():textSuffixPlural.asString(), String.valueOf(callsHandled), callsHandled == 1?EMPTY_STRING.asString():textSuffixPlural.asString()};
		return Variant.format(textFormat.asString(), args);
	}
}
