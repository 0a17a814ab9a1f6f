package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One kind's running make-up count. */
@Entity(tableName = "qada_balance")
data class QadaBalance(
    @PrimaryKey val kind: String,
    val owed: Int = 0,           // running count of obligations still to be made up
    val updatedAt: Long = 0,
)
