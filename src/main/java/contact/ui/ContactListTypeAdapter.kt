/*
 * Gson adapter for ContactListEntity whose read ignores the JSON content and returns a freshly
 * constructed entity.
 */
package contact.ui

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.melvabex.imbizcomponent.entity.ContactListEntity

class ContactListTypeAdapter : TypeAdapter<ContactListEntity>() {


    override fun write(out: JsonWriter?, value: ContactListEntity?) {
    }

    override fun read(input: JsonReader?): ContactListEntity {
        // Skipping consumes the whole value, nested objects included, so the reader stays
        // positioned for what follows.
        input?.skipValue()
        val entity = ContactListEntity();
        return entity;
    }

}
