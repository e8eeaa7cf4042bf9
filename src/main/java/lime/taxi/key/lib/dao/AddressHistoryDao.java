/*
 * Room data access for saved address history rows, each tied to a configId. Reads and single-row
 * deletes filter by idx and configId, and the full list comes back newest first by createtime.
 */
package lime.taxi.key.lib.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

@Dao
public interface AddressHistoryDao {

    @Query("SELECT * FROM addresshistory where configId = :configId order by createtime desc")
    List<AddressHistory> getAll(Integer configId);

    @Query("SELECT * FROM addresshistory where idx = :idx and configId = :configId")
    AddressHistory getFromIdx(String idx, Integer configId);

    /**
     * Clears rows of every configId.
     */
    @Query("DELETE FROM addresshistory")
    void deleteAll();

    @Query("DELETE FROM addresshistory where idx = :idx and configId = :configId")
    void delete(String idx, Integer configId);

    @Insert
    void insert(AddressHistory addressHistory);
}
