/*
 * Empty class with no fields or methods; it serves only as a type.
 */
package app.gift.layout;

public class GiftPlaceholder {
}
