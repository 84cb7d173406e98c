/*
 * Forwards contact queries to a ContactDataSource that it creates itself. Both loaders return
 * Unit, so results can only be read through the public contactDataSource field. convType is an Int
 * in loadContacts but a Long in loadContactByUser.
 */
package dalmelia.viewmodel

import app.base.core.viewmodel.BaseViewModel
import com.melvabex.imbizcomponent.datasource.ContactDataSource

class ContactViewModel : BaseViewModel() {

    val contactDataSource: ContactDataSource = ContactDataSource()

    //查询某种类型的联系人
    fun loadContacts(convType: Int) {
        contactDataSource.queryContacts(convType)
    }

    fun loadContactByUser(convType: Long, id: String) {
        contactDataSource.queryContact(convType,id)
    }

}
