/*
 * Holds a fixed table of selectable SOAP endpoints for non-production environments. Each entry
 * pairs a host name with the full HTTPS endpoint address on that same host.
 */
package cz.ralranor.wdfleet3d.io

import android.util.Pair
import java.util.Collections

/**
 * A singleton object, so the table is created once and shared by every caller.
 */
object DataLoaderConfig {

    @JvmField
    val SOAP_TEST_URLS: List<Pair<String, String>> = Collections.unmodifiableList(
        listOf(
            Pair("test.fleet.example", "https://test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev1.test.fleet.example", "https://dev1.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev2.test.fleet.example", "https://dev2.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev3.test.fleet.example", "https://dev3.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev4.test.fleet.example", "https://dev4.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev5.test.fleet.example", "https://dev5.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev6.test.fleet.example", "https://dev6.test.fleet.example/api/code/ServiceApp.php"),
            Pair("dev1.prev.fleet.example", "https://dev1.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev2.prev.fleet.example", "https://dev2.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev3.prev.fleet.example", "https://dev3.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev4.prev.fleet.example", "https://dev4.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev5.prev.fleet.example", "https://dev5.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev6.prev.fleet.example", "https://dev6.prev.fleet.example/api/code/ServiceApp.php"),
            Pair("dev1.devel.fleet.example", "https://dev1.devel.fleet.example/api/code/ServiceApp.php"),
            Pair("dev2.devel.fleet.example", "https://dev2.devel.fleet.example/api/code/ServiceApp.php"),
            Pair("dev3.devel.fleet.example", "https://dev3.devel.fleet.example/api/code/ServiceApp.php"),
            Pair("dev4.devel.fleet.example", "https://dev4.devel.fleet.example/api/code/ServiceApp.php"),
            Pair("dev5.devel.fleet.example", "https://dev5.devel.fleet.example/api/code/ServiceApp.php"),
            Pair("dev6.devel.fleet.example", "https://dev6.devel.fleet.example/api/code/ServiceApp.php")
        )
    )
}
