/*
 * Calls each request method of BelvilioConnection.INSTANCE and reads the outcome from the event
 * the call posts: either a parsed presenter or an API exception flag with a message. Each test
 * signs in on DEVICE first, then creates a StoreRule.Events before the call it checks and takes
 * the next event of the expected type from it. Rentals set up with SERVER.rent before a call
 * decide what the rental, play and pre-auth calls give back. One test deserializes JSON directly
 * to check that unknown keys with null values are kept.
 */
package com.belvilio.api;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.ANNA_PASSWORD;
import static com.belvilio.StoreRule.DEVICE;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvilio.StoreRule;
import com.belvilio.data.moviedata.MovieDataPresenter;
import com.belvilio.data.moviedata.MovieOrder;
import com.belvilio.data.moviedata.TvodData;
import com.belvilio.data.movies.Data;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call of BelvilioConnection, against the server stand-in: the event on the bus carries what
 * the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class BelvilioConnectionTest {

    @Rule
    public final StoreRule store = new StoreRule();

    private Activity activity;
    private DrmDeviceInformation device;

    @Before
    public void signInAnna() throws Exception {
        // StoreRule.start gets a null Intent here; the activity serves as the Context for
        // DrmDeviceInformation and is later passed to getVideoDataBySubdomain, whose refusal is
        // checked as a toast.
        activity = StoreRule.start(Activity.class, null);
        device = new DrmDeviceInformation(activity);
        // Every test in the class runs signed in; signIn reports success as a boolean, so a failed
        // sign-in fails at setup instead of inside a test.
        assertTrue(signIn(ANNA, ANNA_PASSWORD, DEVICE));
    }

    @Test
    public void sitesAreTheSignedInUsersSites() {
        StoreRule.Events events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getAllDisneySites(device);

        BelvilioBusinessEvent event = events.next(BelvilioBusinessEvent.class);
        assertFalse(event.isBelvilioAPIException());
        List<String> names = new ArrayList<>();
        // The site type is written out in full because com.belvilio.data.movies.Datum is also used
        // in this class.
        for (com.belvilio.data.sites.Datum site : event.getSitesPresenterResponse().getData()) {
            // Each site becomes its name plus the raw updatedAt date string, so the expected list
            // fixes both the order the server returned and the exact date format, fractional
            // seconds included.
            names.add(site.getName() + " " + site.getUpdatedAt().getDate());
        }
        assertEquals(List.of("Dspree Kino 2024-05-02 10:15:00.000000", "Bygdekino 2024-03-11 08:00:00.000000",
                "Applaus 2024-06-20 12:30:00.000000"), names);
    }

    @Test
    public void siteHomeCarriesSectionsThemeAndContact() {
        StoreRule.Events events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getDataBySiteId("34", device);

        // getSearchResponse carries the site's home here, not search results: its Data holds
        // subdomain, theme and sections.
        Data home = events.next(BelvilioBusinessEvent.class).getSearchResponse().getData();
        assertEquals("kino", home.getSubdomain());
        assertEquals("rgba(20,24,33,1)", home.getTheme().getSecondary());
        assertEquals(5, home.getSections().getData().size());
        // Section index 2 is the "Nye filmer" section with 11 products; the home shows it as a
        // header plus a row, and the View All grid in DetailsActivityTest expects the same 11.
        com.belvilio.data.movies.Datum newTitles = home.getSections().getData().get(2);
        assertEquals("Nye filmer", newTitles.getHeader());
        assertEquals(11, newTitles.getProducts().size());
        com.belvilio.data.movies.Product first = newTitles.getProducts().get(0);
        // Locale parameters are read by index: index 0 carries the video id and index 1 the title
        // in the second language.
        assertEquals("The Mountain", first.getLocales().getParameters().get(1).getTitle());
        assertEquals(Integer.valueOf(1001), first.getLocales().getParameters().get(0).getVideoId());
        // A product of section 4 keeps a "seasons" key that has no typed field, so it lands in
        // getAdditionalProperties.
        assertTrue(home.getSections().getData().get(4).getProducts().get(0).getAdditionalProperties().containsKey("seasons"));
    }

    @Test
    public void rentalsAndOrdersFollowTheTestsRental() {
        // The expiry is computed once and reused, so the expected expires_at string is built from
        // the very value sent; the format has whole seconds, so sub-second parts do not affect the
        // match.
        LocalDateTime until = LocalDateTime.now().plusHours(5);
        SERVER.rent(ANNA, "34", 1004, until);
        StoreRule.Events events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getAllDisneyMovies(device, "34");

        MovieDataPresenter presenter = events.next(BelvilioBusinessEvent.class).getMovieDataPresenter();
        TvodData rental = presenter.getData().get(0).getTvod().get(0);
        assertEquals(Integer.valueOf(1004), rental.getVideo_id());
        assertEquals("Byen", rental.getTitle());
        assertEquals(until.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), rental.getExpires_at());
        MovieOrder order = presenter.getData().get(0).getOrders().get(0);
        // user_id and status come back as strings, "501" and "20", not as numbers.
        assertEquals("501", order.getUser_id());
        assertEquals("20", order.getStatus());
        assertEquals("Byen", order.getParts().get(0).getTitle());
    }

    @Test
    public void playDataIsGivenForARentedTitleOnly() {
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        StoreRule.Events events = new StoreRule.Events();
        // Arguments are the activity, subdomain, video id as a string, device id, friendly name
        // and the device information; 1004 was rented above, so play data is expected.
        BelvilioConnection.INSTANCE.getVideoDataBySubdomain(activity, "kino", "1004", device.getDeviceId(),
                device.getDeviceFriendlyName(), device);
        VideoDataPresenter video = events.next(BelvilioBusinessEvent.class).getVideoDataPresenter();
        assertEquals("https://cdn.example/dash/1004", video.getUrl());
        assertEquals("nob", video.getSubtitles().get(0).getCode());
        assertFalse(video.getAuthenticationData().isEmpty());

        // A fresh Events is taken so the second call's event is read on its own.
        events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getVideoDataBySubdomain(activity, "kino", "1005", device.getDeviceId(),
                device.getDeviceFriendlyName(), device);
        BelvilioBusinessEvent refused = events.next(BelvilioBusinessEvent.class);
        // Title 1005 was never rented, so the event is flagged as an API exception and carries no
        // presenter.
        assertTrue(refused.isBelvilioAPIException());
        assertNull(refused.getVideoDataPresenter());
        // The toast is waited for separately; its text must equal the event's exception message.
        StoreRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(refused.getExceptionMessage(), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.getExceptionMessage().contains("ikke leid"));
    }

    @Test
    public void preAuthTokenIsGivenForARentedTitleOnly() {
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        StoreRule.Events events = new StoreRule.Events();
        // the callers pass subdomain, video id and user id in this order
        BelvilioConnection.INSTANCE.getPreAuthToken("kino", "1004", "501", device);
        assertFalse(events.next(BelvilioBusinessEvent.class).getPreAuthoPresenter().getToken().isEmpty());

        events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getPreAuthToken("kino", "1006", "501", device);
        BelvilioBusinessEvent refused = events.next(BelvilioBusinessEvent.class);
        // A refusal from the pre-auth endpoint is not flagged as an API exception: the event still
        // carries a presenter, with a null token and a message that names the reason.
        assertFalse(refused.isBelvilioAPIException());
        assertNull(refused.getPreAuthoPresenter().getToken());
        assertTrue(refused.getPreAuthoPresenter().getMessage().contains("Chromecast"));

        // a failing proxy's page, or no body: still one event, with a presenter and no token
        for (String body : new String[]{"<html><body>502 Bad Gateway</body></html>", ""}) {
            // failNext is set inside the loop, once for each request, first with an HTML page and
            // then with an empty body.
            SERVER.failNext(502, body);
            events = new StoreRule.Events();
            BelvilioConnection.INSTANCE.getPreAuthToken("kino", "1004", "501", device);
            assertNull(events.next(BelvilioBusinessEvent.class).getPreAuthoPresenter().getToken());
        }
    }

    @Test
    public void applausHomeHasItsOwnShape() {
        StoreRule.Events events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getApplausHomeData(device);

        com.belvilio.data.movies_applaus.Data home =
                events.next(BelvilioBusinessEventApplaus.class).getApplausBusinessPresenter().getData();
        assertEquals("applaus", home.getSubdomain());
        com.belvilio.data.movies_applaus.Product bundle = home.getSections().getData().get(1).getProducts().get(0);
        assertEquals("Teaterpakken", bundle.getDetails().get(0).getTitle());
        assertTrue(bundle.getProducts().get(0).getLocales().startsWith("[{\"language\":1"));
    }

    @Test
    public void applausDataKeepsUnknownKeysThatAreNull() throws Exception {
        // A plain ObjectMapper is used, so this checks only the model classes' own Jackson
        // mapping, without the network layer.
        ObjectMapper mapper = new ObjectMapper();
        String home = "{\"data\":{\"theme\":{\"primary\":\"rgba(0,0,0,1)\",\"font\":null},"
                + "\"sections\":{\"data\":[],\"next\":null}},\"meta\":null}";
        com.belvilio.data.movies_applaus.BusinessPresenter presenter =
                mapper.readValue(home, com.belvilio.data.movies_applaus.BusinessPresenter.class);
        // "meta", "font" and "next" have null values and no declared property; each must still
        // appear in the additional properties of its own level: the top, the theme and the
        // sections.
        assertTrue(presenter.getAdditionalProperties().containsKey("meta"));
        assertTrue(presenter.getData().getTheme().getAdditionalProperties().containsKey("font"));
        assertTrue(presenter.getData().getSections().getAdditionalProperties().containsKey("next"));
    }

    @Test
    public void signingInOnAnotherDeviceEndsThisSession() throws Exception {
        // A second sign-in for the same account from "another-device" comes after this device's
        // session was opened.
        assertTrue(signIn(ANNA, ANNA_PASSWORD, "another-device"));
        StoreRule.Events events = new StoreRule.Events();
        BelvilioConnection.INSTANCE.getAllDisneySites(device);

        BelvilioBusinessEvent event = events.next(BelvilioBusinessEvent.class);
        assertTrue(event.isBelvilioAPIException());
        // The message is the fixed "multiplelogin" string, not a readable text.
        assertEquals("multiplelogin", event.getExceptionMessage());
    }
}
