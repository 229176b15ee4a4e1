/*
 * Function contract that turns one Variant into a replacement Variant.
 */
package server;

public interface ValueMapper {

	Variant apply(Variant oldValue);

}
