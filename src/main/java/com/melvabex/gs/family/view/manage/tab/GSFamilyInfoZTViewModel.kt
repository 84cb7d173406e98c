package com.melvabex.gs.family.view.manage.tab

/**
 * View model of the chief's family info tab and its donate dialog. The tab shows the family's top
 * tasks, reminders and upgrade, and sends the same intents as the task tab, so it maps and reduces
 * them as [GSFamilyTaskViewModel] does.
 */
class GSFamilyInfoZTViewModel : GSFamilyTaskViewModel()
