/*
 * Runs the Room DAO for Purchase2 against the AppDatabase singleton. Each suspend call is wrapped
 * in runBlocking. The tests check that null columns come back null, that a second insert with the
 * same order id fails and leaves the first row, that update rewrites only the row with its order
 * id, and that delete removes by order id.
 */
package app.offerwall.dao

import android.database.sqlite.SQLiteConstraintException
import com.like.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseDaoTest {
    private val dao = AppDatabase.getInstance().purchaseDao

    /**
     * Only the order id, acknowledged flag, price and state vary. The token is derived from the
     * order id, and the other fields are fixed.
     */
    private fun purchase(orderId: String, acknowledged: Boolean?, price: String?, state: Int?) =
        Purchase2(acknowledged, "1.0", "app.id", orderId, price, "coins_100", state, null, "token-$orderId")

    @Test
    fun nullColumnsStayNullAndTheOrderIdIsTheKey() = runBlocking {
        dao.insert(purchase("dao-1", null, null, null))
        val row = dao.findByOrderId("dao-1")
        assertNull(row.acknowledged)
        assertNull(row.purchaseState)
        assertNull(row.purchaseTime)
        assertEquals("token-dao-1", row.purchaseToken)

        // OR ABORT: a second row with the same order id fails instead of replacing the first
        try {
            dao.insert(purchase("dao-1", true, "0.99", 1))
            fail("duplicate order id inserted")
        } catch (expected: SQLiteConstraintException) {
        }
        // acknowledged is still null, which shows that the first row survived the failed insert.
        assertNull(dao.findByOrderId("dao-1").acknowledged)
    }

    @Test
    fun updateRewritesTheRowWithTheSameOrderIdAndDeleteRemovesIt() = runBlocking {
        dao.insert(purchase("dao-2", false, "0.99", 4))
        dao.insert(purchase("dao-3", false, "4.99", 4))
        dao.update(purchase("dao-2", true, "0.99", 1))

        val updated = dao.findByOrderId("dao-2")
        assertEquals(true, updated.acknowledged)
        assertEquals(1, updated.purchaseState)
        // dao-3 keeps its values, so update touched only the row with the matching order id.
        assertEquals(false, dao.findByOrderId("dao-3").acknowledged)

        // The object passed in has null acknowledged, price and state, yet the row goes, so delete
        // matches on the order id key.
        dao.delete(purchase("dao-2", null, null, null))
        val orderIds = dao.getAll().map { it.orderId }
        assertTrue("dao-3" in orderIds)
        assertTrue("dao-2" !in orderIds)
    }
}
