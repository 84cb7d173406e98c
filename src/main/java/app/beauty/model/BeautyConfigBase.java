/*
 * Empty abstract parent giving the panel's config classes one shared type.
 */
package app.beauty.model;

public abstract class BeautyConfigBase {
}
