package co.allalio.mventasg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.data.Consignment;
import co.allalio.mventasg.data.ConsignmentDetail;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.data.SurveyReport;
import co.allalio.mventasg.data.Track;
import co.allalio.mventasg.data.UserBateryLevel;
import co.allalio.mventasg.data.UserLog;
import co.allalio.mventasg.data.Viaticos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The records the send services take from the database: what is pending, in which order, and
 * what marking them sent changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SendQueueDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    @Test
    public void consignmentWaitsForSendingThenForItsPhoto() {
        ConsignmentDAO dao = new ConsignmentDAO(context);
        assertTrue(dao.save(consignment(1)));
        assertTrue(dao.save(consignment(2)));
        assertEquals(2, dao.lastId());
        assertEquals(2, dao.countConsignment());
        assertEquals(2, dao.getConfirmed().getId());

        ConsignmentDetail detail = new ConsignmentDetail();
        detail.setConsignmentId(2);
        detail.setCollectionId("77");
        detail.setValue(50);
        ConsignmentDetailDAO details = new ConsignmentDetailDAO(context);
        assertTrue(details.save(detail));
        assertFalse(details.save(detail));
        assertEquals("77", details.listByConsignmentId(2).get(0).getCollectionId());
        assertTrue(details.listByConsignmentId(1).isEmpty());

        assertTrue(dao.updateStatusAndGottenId(2, "900"));
        assertFalse(dao.updateStatusAndGottenId(2, "901"));
        assertEquals(1, dao.getConfirmed().getId());
        Consignment photo = dao.getPendingPhotos();
        assertEquals("900", photo.getGottenId());
        assertTrue(dao.updateConsignmentPhoto(photo.getId()));
        assertNull(dao.getPendingPhotos());
    }

    @Test
    public void collectionAndAdvanceColumnsFitTheirDAOs() {
        CollectionDAO collections = new CollectionDAO(context);
        Collection collection = new Collection();
        collection.setId(5);
        collection.setSalesmanId("101");
        collection.setCustomerId("1001");
        collection.setValue(1200.5);
        collection.setTerm("1");
        collection.setDate("2024-01-02 10:00:00");
        collection.setConfirmation(true);
        collection.setPhotoName("R.jpg");
        collection.setPhotoLocalName("/tmp/R.jpg");
        assertTrue(collections.save(collection));
        assertEquals(1200.5, collections.getConfirmed().getValue(), 0);
        assertTrue(collections.updateStatusAndGottenId(5, "33"));
        assertNull(collections.getConfirmed());
        assertEquals("/tmp/R.jpg", collections.getPendingPhotos().getPhotoLocalName());
        assertTrue(collections.updateIsConsigned("33", true));

        AdvanceDAO advances = new AdvanceDAO(context);
        co.allalio.mventasg.data.Advance advance = new co.allalio.mventasg.data.Advance();
        advance.setId(3);
        advance.setSalesmanId("101");
        advance.setCustomerId("tmp-1");
        advance.setDate("2024-01-02");
        advance.setConfirmation(true);
        assertTrue(advances.save(advance));
        assertTrue(advances.updateCustomerTemporalId(1009, "tmp-1"));
        assertEquals("1009", advances.getConfirmed().getCustomerId());
    }

    @Test
    public void newnessReportsAreSentOldestFirstAndKeepTheirVisit() {
        NewnessReportDAO dao = new NewnessReportDAO(context);
        assertTrue(dao.guardar(newness("Cerrado", 7)));
        assertTrue(dao.guardar(newness("Sin dinero", 7)));
        assertEquals(2, dao.countNewness());
        assertEquals("Sin dinero", dao.getOrderNewnessByVisitId(7));
        assertEquals("", dao.getOrderNewnessByVisitId(8));
        assertEquals(1, dao.listAllConfirmed("dinero").size());

        assertTrue(dao.confirmAndUpdateVisitId("7", 4455));
        NewnessReport first = dao.traerNovedad();
        assertEquals("Cerrado", first.getDescripcion());
        assertEquals(4455, first.getMySqlVisitId());
        assertEquals("Cerrado", dao.getDescriptionNewnessById(String.valueOf(first.getId())));
        assertTrue(dao.updateStateByIdtbl(first.getId(), 1));
        assertEquals("Sin dinero", dao.traerNovedad().getDescripcion());
    }

    @Test
    public void competitionAnalysisAndSurveyReportColumnsFitTheirDAOs() {
        CompetitionAnalysisDAO analyses = new CompetitionAnalysisDAO(context);
        CompetitionAnalysis analysis = new CompetitionAnalysis();
        analysis.setId_vendedor("101");
        analysis.setId_cliente("1001");
        analysis.setCompany("Otra");
        analysis.setConfirmation(true);
        assertTrue(analyses.guardar(analysis));
        CompetitionAnalysis pending = analyses.traerCompAnalysis();
        assertEquals("Otra", pending.getCompany());
        assertEquals(1, analyses.getCompAnalysisByCustomer("1001").size());
        assertTrue(analyses.updateStateByIdtbl(pending.getId(), 1));
        assertNull(analyses.traerCompAnalysis());

        SurveyReportDAO reports = new SurveyReportDAO(context);
        SurveyReport report = new SurveyReport();
        report.setId(1);
        report.setUserCode("101");
        report.setCustomerCode("1001");
        report.setSurveyId("9");
        report.setAddressSequence("1");
        assertTrue(reports.guardar(report));
        int id = reports.getSurveyForCustumerAndSurvey("1001", "1", 9);
        assertEquals(1, id);
        assertNull(reports.getSurveyConfirmed());
        assertTrue(reports.setSurveyConfirmation(id, "", ""));
        assertEquals("9", reports.getSurveyConfirmed().getSurveyId());
        assertEquals(0, reports.getSurveyForCustumerAndSurvey("1001", "1", 9));
    }

    @Test
    public void logsBatteryLevelsAndTracksGoOutOldestFirst() {
        UserLogDAO logs = new UserLogDAO(context);
        UserLog log = new UserLog();
        log.setDate("2024-01-02 10:00:00");
        log.setMessage("uno");
        log.setState("N");
        assertTrue(logs.save(log) > 0);
        log.setMessage("dos");
        logs.save(log);
        UserLog first = logs.getLogToSend();
        assertEquals("uno", first.getMessage());
        assertTrue(logs.updateState(first.getId(), "S"));
        assertEquals("dos", logs.getLogToSend().getMessage());

        UserBateryLevelDAO levels = new UserBateryLevelDAO(context);
        UserBateryLevel level = new UserBateryLevel();
        level.setLevel(80);
        level.setDate("2024-01-02 10:00:00");
        level.setState("S");
        levels.save(level);
        assertNull(levels.getBateryLevelToSend());

        TrackDAO tracks = new TrackDAO(context);
        int id = tracks.save(track("4.6"));
        tracks.save(track("4.7"));
        assertEquals(id, tracks.getTrack().getId());
        assertTrue(tracks.deleteTrack(id));
        assertEquals("4.7", tracks.getTrack().getLatitude());
    }

    @Test
    public void viaticSendsItsDataThenItsPhoto() {
        ViaticosDAO dao = new ViaticosDAO(context);
        Viaticos viatic = new Viaticos();
        viatic.setBeneficiary("Hotel");
        viatic.setIdentification("900");
        viatic.setUnit_value("100");
        viatic.setConcept("Noche");
        viatic.setDate("2024-01-02");
        viatic.setCost_center("Ventas");
        viatic.setValor_total("100");
        viatic.setName_photo("V.jpg");
        viatic.setViatic_date("2024-01-02");
        assertFalse(dao.insert_viaticos(new Viaticos()));
        assertTrue(dao.insert_viaticos(viatic));
        assertNull(dao.getConfirmedPhoto());
        Viaticos pending = dao.getConfirmed();
        assertTrue(dao.updateStatusData(pending));
        assertNull(dao.getConfirmed());
        assertTrue(dao.updateStatusPhoto(dao.getConfirmedPhoto()));
        assertNull(dao.getConfirmedPhoto());
    }

    private Consignment consignment(int id) {
        Consignment consignment = new Consignment();
        consignment.setId(id);
        consignment.setSalesmanId("101");
        consignment.setConsignmentNumber("C" + id);
        consignment.setBankId("1");
        consignment.setDate("2024-01-02 10:00:00");
        consignment.setConfirmation(true);
        consignment.setGottenId("0");
        consignment.setPhotoName("C.jpg");
        consignment.setPhotoLocalName("/tmp/C.jpg");
        return consignment;
    }

    private Track track(String latitude) {
        Track track = new Track();
        track.setLatitude(latitude);
        track.setLongitude("-74.1");
        track.setPrecision("5");
        track.setDate("2024-01-02 10:00:00");
        track.setGpsInfo("gps");
        track.setDateFinal("");
        track.setLastZone("");
        track.setActualZone("");
        return track;
    }

    private NewnessReport newness(String description, int visitId) {
        NewnessReport report = new NewnessReport();
        report.setId_vendedor("101");
        report.setId_cliente(1001);
        report.setDescripcion(description);
        report.setConfirmacion(true);
        report.setLatitude("4.6");
        report.setLongitude("-74.1");
        report.setVisitId(visitId);
        return report;
    }
}
