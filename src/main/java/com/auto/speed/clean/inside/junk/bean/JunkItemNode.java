/*
 * Wraps a list so it can travel in an Android Parcel or be serialized. writeToParcel writes the
 * list, and the Parcel constructor, reached through CREATOR, reads it back in the same order.
 */
package com.auto.speed.clean.inside.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {
    /**
     * Android finds a Parcelable's creator through this static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new JunkItemNodeCreator();
    private List items = new ArrayList();

    public JunkItemNode() {
    }

    public JunkItemNode(Parcel parcel) {
        // Entries are resolved with JunkItem's class loader, so the written items must be types
        // that loader can load.
        items = parcel.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    static final class JunkItemNodeCreator implements Parcelable.Creator {
        public final JunkItemNode create(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public final JunkItemNode[] createArray(int count) {
            return new JunkItemNode[count];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    }
}
