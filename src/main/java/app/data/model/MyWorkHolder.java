/*
 * Pairs a MyWorkEntity with its string key in one object; the constructor takes both, each
 * annotated non-null.
 */
package app.data.model;

import androidx.annotation.NonNull;

import com.belrirel.coloring.data.db.entities.MyWorkEntity;

public class MyWorkHolder {
    @NonNull
    public String workKey;
    @NonNull
    public MyWorkEntity work ;

    public MyWorkHolder(@NonNull String workKey,@NonNull MyWorkEntity work) {
        this.workKey = workKey;
        this.work = work;
    }
}
