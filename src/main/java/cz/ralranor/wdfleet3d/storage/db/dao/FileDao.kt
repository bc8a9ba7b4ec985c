/*
 * Stores file records tied to routes. Lookups go by server file id, per-route lists and counts
 * come as Observables that refresh when files changes, and getFilesOlderThan joins with routes to
 * find files whose route ended before a date.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import cz.ralranor.wdfleet3d.storage.db.model.File
import cz.ralranor.wdfleet3d.storage.db.model.items.FileInfo
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteFilesListItem

import io.reactivex.rxjava3.core.Observable

import java.util.Optional

@Dao
interface FileDao : BaseDao {

    @Insert
    fun insert(file: File)

    /**
     * Returns true when at least one row has that file id.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM files WHERE Fi_id_file = :idFile)")
    fun exist(idFile: Int): Boolean

    /**
     * Returns the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM files WHERE Fi_id_file = :idFile LIMIT 1")
    fun getFile(idFile: Int): File?

    @Query("SELECT Fi_name AS name, Fi_size AS size FROM files WHERE Fi_id_file = :idFile LIMIT 1")
    fun getFileInfo(idFile: Long): FileInfo?

    @Query("SELECT COUNT(Fi_id) FROM files WHERE Fi_id_route = :idRoute")
    fun getFileCount(idRoute: Int): Observable<Optional<Int>>

    /**
     * The aliases name the RouteFilesListItem fields each column fills.
     */
    @Query("SELECT Fi_name AS mName, Fi_desc AS mDesc, Fi_size AS mSize, Fi_id_file AS mIdFile, Fi_id_route AS mIdRoute FROM files WHERE Fi_id_route = :idRoute ORDER BY Fi_date DESC")
    fun getAllByIdRoute(idRoute: Int): Observable<List<RouteFilesListItem>>

    /**
     * Files of the routes that ended before the given time (the routes deleteRoutesOlderThan
     * removes).
     */
    @Query("SELECT files.* FROM files JOIN routes ON Fi_id_route = Ro_id_route WHERE Ro_date_end < :date")
    fun getFilesOlderThan(date: String): List<File>
}
