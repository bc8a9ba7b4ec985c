// J24 (Perfect Drive) for DriverToolsJobsTest: add these two members to the class once the Perfect Drive
// layouts from the `scr` branch are on main (main's layout_perfect_drive_*.xml constraints make
// ConstraintLayout fail with "getAnchor(...) is null" when the screen opens). Needs the imports
// kotlin.Unit and org.json.JSONException. The server stand-in already serves driver 11's report and
// answers the logout with 100.

    /** The portal's settings for car 101 changed as the dispatcher would, before the app starts. */
    private void portalSetting(String key, Object value) {
        server.stop();
        server.editData(data -> {
            try {
                data.getJSONObject("settings").getJSONObject("101").put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        });
        server.start();
    }

    /** J24: the portal lets driver 1 into Perfect Drive; the day's and month's score show and the logout reaches the portal. */
    @Test
    public void perfectDriveShowsTheScoreAndLogsTheDriverOut() throws Exception {
        portalSetting("IdDriver_pddr", 11);
        lPref().idDriverPddr(11);
        StartApp.Host host = start("tap:Perfect drive");

        assertEquals("PerfectDriveActivity", top(host));
        assertShows(host, "4.3", "0.6");
        more(host, "tap:perfect_drive_logout");
        long end = System.currentTimeMillis() + 30_000;
        while (server.received("perfectDriveLogouts").length() == 0 && System.currentTimeMillis() < end) {
            settle(host, 1_000, 200);
        }
        assertEquals("11", server.received("perfectDriveLogouts").getJSONObject(0).getString("driverId"));
    }
