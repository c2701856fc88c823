package no.calnovan.pro.data.db.entity

data class DbToken(

        val investigationId: String,

        val patientId: String?,

        val accessToken: String?,

        val inviteLink: String?,

        val isProMode: Boolean
) : DbEntity {
    /**
     * Exposes the investigation id as the entity id; there is no separate key.
     */
    override val id: String
        get() = investigationId
}
