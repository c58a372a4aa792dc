/*
 * Feeds engine map reply frames through the EBM and V100 protocols and checks two things: the maps
 * left in Ebike.engineMapsConf, and the events published on the bus. setUp starts a fresh Ebike
 * model, then subscribes to the bus, filtered to SingleCommandResponse and EventsData, so events
 * holds those events in arrival order. tearDown disposes the subscription.
 */
package com.dalrarel.common.protocol

import android.app.Application
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.models.objects.ebike.EngineMapX20
import com.dalrarel.common.models.objects.ebike.EngineMapsConf
import com.dalrarel.common.protocol.EbikeFrames.frame
import com.dalrarel.common.protocol.EbikeFrames.newEbike
import com.dalrarel.common.utils.RxBus
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Engine map replies: the maps read into EngineMapsConf and the acks that drive the read and write queue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineMapsParsersTest {

    private val events = mutableListOf<Any>()
    private lateinit var subscription: Disposable
    /**
     * The getter reads the current list on every access, so it reflects the latest parsed frame.
     */
    private val maps get() = Ebike.engineMapsConf.engineMapConfData.dataMaps

    @Before
    fun setUp() {
        newEbike()
        subscription = RxBus.listen(Any::class.java)
            .filter { it is EngineMapsConf.SingleCommandResponse || it is EngineMapsConf.EventsData }
            .subscribe { events.add(it) }
    }

    @After
    fun tearDown() = subscription.dispose()

    @Test
    fun anEbmReadGivesAckThenPointMapsThenAckWithTheMapsInPlace() {
        val ebm = FactoryProtocol.getProtocol(ProtocolVersions.EBM.value)
        // With a read marked as in progress, the first OK publishes CMD_ENGINE_MAP_OK and the
        // closing OK publishes UPDATE_DATA.
        Ebike.engineMapsConf.onSendingReadCommand()
        ebm.newMessage(frame("\$m\$M#OK#@"))
        for (map in 1..4) {
            // writable map: (10 km/h, 30 %), (20, 50), (25, 35 + map), then two empty points, constant 0
            ebm.newMessage(frame("\$m\$M#W", "$map", 10, 30, 20, 50, 25, 35 + map, 0, 0, 0, 0, 0, "#@"))
        }
        ebm.newMessage(frame("\$m\$M#OK#@"))

        // The four map frames publish nothing; only the two acks do.
        assertEquals(listOf(EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_OK, EngineMapsConf.EventsData.UPDATE_DATA), events)
        assertEquals(
            EngineMapPoints(4, true, mutableListOf(EngineMapPoint(10, 30), EngineMapPoint(20, 50), EngineMapPoint(25, 39))),
            maps[3]
        )
    }

    @Test
    fun anEbmMapWithoutPointsIsItsConstantPowerAndAnErrorAckIsAnError() {
        val ebm = FactoryProtocol.getProtocol(ProtocolVersions.EBM.value)
        // With every point zero, the map is read as the constant power value 45.
        ebm.newMessage(frame("\$m\$M#R2", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 45, "#@"))
        assertEquals(listOf(EngineMapValue(2, false, 45)), maps)

        ebm.newMessage(frame("\$m\$M#ER#@"))
        // An ER ack publishes CMD_ENGINE_MAP_ER.
        assertEquals(listOf(EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_ER), events)
    }

    @Test
    fun v100MapsAreHexFieldsAndAnyOtherLengthIsAnError() {
        val v100 = FactoryProtocol.getProtocol(ProtocolVersions.DALRAREL_V100.value)
        // W marks the map as writable; after map 1 come two-digit hex fields: 32 is 50, 0A is 10,
        // 0F is 15 and 05 is 5.
        v100.newMessage(frame("\$m\$M#W1320A0F05#@"))
        assertEquals(listOf(EngineMapX20(1, true, 50, 10, 15, 5)), maps)

        // With the last field missing, the length no longer matches, and the frame gives the error
        // ack and no map.
        v100.newMessage(frame("\$m\$M#W1320A0F#@"))
        assertEquals(listOf(EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_ER), events)
    }
}
