/*
 * Stores rules in tank_rules, grouped by idTankType. Fixed queries read them and join the country
 * name from w5_d_country. The overloads of getList and getListItem build a SupportSQLiteQuery from
 * projection, selection, sort and limit, then pass it to the RawQuery methods. replace swaps all
 * rules of one type inside a single transaction.
 */
package cz.ralranor.wdfleet3d.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import cz.ralranor.wdfleet3d.storage.db.model.TankRule
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TankRuleLite
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TankRuleWithDistance
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesItem
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesListItem
import io.reactivex.rxjava3.core.Observable

@Dao
interface TankRuleDao : BaseDao {

    @Insert
    fun insertAll(tankRules: List<TankRule>)

    /**
     * The left join keeps rules whose mcountry has no country row, and those rules get a null
     * country. Results sort by country, then by ruleName.
     */
    @Query("SELECT idRule, forCreditCard,eId,idTankType,ruleName," +
            "country,region,minDistance,allowPictureForm,allowPlateForm,disableFormsDialog,forceAllowFormInput " +
            "FROM tank_rules LEFT JOIN w5_d_country on tank_rules.mcountry = w5_d_country.id ORDER BY country,ruleName")
    abstract fun getTankRules(): Observable<List<TankRulesItem>>

    @RawQuery(observedEntities = [TankRuleWithDistance::class])
    abstract fun getList(query: SupportSQLiteQuery): Observable<List<TankRuleWithDistance>>

    fun getList(projection: Array<String>? = null,
                selection: String? = null,
                sortOrder: String,
                limit:  String,
                args: Array<String>
    ): Observable<List<TankRule>>{

        // A null projection selects all columns. Each ? in selection is bound from args in order,
        // while sortOrder and limit go into the SQL as text. For example, selection "idTankType =
        // ?" with args ["3"], sortOrder "ruleName" and limit "10" returns at most ten rules of
        // type 3 sorted by name.
        return getList(SupportSQLiteQueryBuilder.builder("tank_rules")
            .columns(projection)
            .selection(selection, args)
            .orderBy(sortOrder)
            .limit(limit)
            .create())
            .map {
                // Each TankRuleWithDistance row is reduced to its tankRule, and anything else the
                // row carries is dropped.
                it.map{
                    it.tankRule
                }
            }
    }

    @RawQuery(observedEntities = [TankRule::class])
    abstract fun getListItem(query: SupportSQLiteQuery): Observable<List<TankRulesListItem>>
    fun getListItem(projection: Array<String>? = null,
                selection: String? = null,
                sortOrder: String,
                limit:  String,
                args: Array<String>
    ): Observable<List<TankRulesListItem>> {
        // Builds the query the same way as getList, but the rows map straight to TankRulesListItem
        // with no further mapping.
        return getListItem(SupportSQLiteQueryBuilder.builder("tank_rules")
            .columns(projection)
            .selection(selection, args)
            .orderBy(sortOrder)
            .limit(limit)
            .create())
    }

    @Query("SELECT " +
            "tank_rules.idRule as idRule, " +
            "tank_rules.eId as eId, " +
            "tank_rules.forCreditCard as forCreditCard, " +
            "tank_rules.idTankType as idTankType, " +
            "tank_rules.ruleName as ruleName, " +
            "w5_d_country.country as country, " +
            "tank_rules.region as region, " +
            "tank_rules.minDistance as minDistance, " +
            "tank_rules.allowPictureForm as allowPictureForm, " +
            "tank_rules.allowPlateForm as allowPlateForm, " +
            "tank_rules.disableFormsDialog as disableFormsDialog, " +
            "tank_rules.forceAllowFormInput as forceAllowFormInput " +
            "FROM tank_rules " +
            "LEFT JOIN w5_d_country on tank_rules.mcountry = w5_d_country.id " +
            "WHERE tank_rules.idRule = :idRule")
    /**
     * Null when no rule has this idRule. The aliases name each column of the joined result.
     */
    abstract fun getTankRuleForIdRule(idRule: Int): TankRuleLite?

    @Query("DELETE FROM tank_rules WHERE idTankType = :idType")
    abstract fun deleteAllForType(idType: Int)

    /**
     * Both steps run in one transaction, so a failed insert also undoes the delete. Rules of other
     * types stay. The new list is inserted whatever idTankType its items carry.
     */
    @Transaction
    open fun replace(idType: Int, tankRules: List<TankRule>) {
        deleteAllForType(idType)
        insertAll(tankRules)
    }
}
