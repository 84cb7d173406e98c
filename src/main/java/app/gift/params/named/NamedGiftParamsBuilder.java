/*
 * Adds a resource name, given at construction, to the inherited chained gift parameters.
 */
package app.gift.params.named;

import app.gift.params.GiftParamsBuilder;

public class NamedGiftParamsBuilder extends GiftParamsBuilder {
    public String resourceName;

    public NamedGiftParamsBuilder(String resourceName) {
        this.resourceName = resourceName;
    }
}
