/*
 * Models a person's role in a production. String role constants are checked by PersonRole. A
 * Builder groups Person objects by role in a map, and an Extractor turns one role's list back into
 * display text. Builder.build returns the same map shape that MovieMetadata.getCastMembers
 * exposes, and getNamesByRole reads that shape.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.talnemex.baselib.mediacontent.simple.SimplePerson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface CastMember {

    /**
     * Returned by Extractor when a role has no entry; it is not one of the PersonRole values.
     */
    String UNDEFINED = "";
    String ACTOR = "actor";
    String DIRECTOR = "director";
    String COMPOSER = "composer";
    String WRITER = "writer";
    String PRESENTER = "presenter";
    String EDITOR = "editor";
    String PRODUCER = "producer";

    @NonNull
    Person getPerson();

    @PersonRole
    @NonNull
    String getRole();

    @NonNull
    String getId();

    @StringDef({ACTOR, DIRECTOR, COMPOSER, WRITER, PRESENTER, EDITOR, PRODUCER})
    @Retention(RetentionPolicy.SOURCE)
    @interface PersonRole {
    }

    class Builder {

        /**
         * LinkedHashMap keeps roles in the order they were first added.
         */
        private HashMap<String, List<Person>> persons = new LinkedHashMap<>();

        public Builder addActor(@NonNull String... personInfo) {
            return addPerson(ACTOR, personInfo);
        }

        public Builder addDirector(@NonNull String... personInfo) {
            return addPerson(DIRECTOR, personInfo);
        }

        public Builder addProducer(@NonNull String... personInfo) {
            return addPerson(PRODUCER, personInfo);
        }

        public Builder addEditor(@NonNull String... personInfo) {
            return addPerson(EDITOR, personInfo);
        }

        public Builder addWriter(@NonNull String... personInfo) {
            return addPerson(WRITER, personInfo);
        }

        public Builder addComposer(@NonNull String... personInfo) {
            return addPerson(COMPOSER, personInfo);
        }

        public Builder addPresenter(@NonNull String... personInfo) {
            return addPerson(PRESENTER, personInfo);
        }

        /**
         * Returns the live map, not a copy, so later add calls still change it.
         */
        public HashMap<String, List<Person>> build() {
            return persons;
        }

        /**
         * One argument builds a SimplePerson from that value alone; two or more pass the first two
         * and ignore the rest; an empty array throws ArrayIndexOutOfBoundsException.
         */
        private Builder addPerson(String role, @NonNull String... personInfo) {
            List<Person> personList = persons.get(role);
            if (personList == null)
                personList = new ArrayList<>();

            if (personInfo.length > 1)
                personList.add(new SimplePerson(personInfo[0], personInfo[1]));
            else personList.add(new SimplePerson(personInfo[0]));
            // Needed because a list created for a new role is not yet in the map; re-putting an
            // existing list changes nothing.
            persons.put(role, personList);
            return this;
        }
    }

    class Extractor {

        /**
         * Appends each full name followed by ", ", then trims the trailing separator; e.g. actors
         * A and B give "A, B".
         */
        @NonNull
        public static String getNamesByRole(@PersonRole String role, HashMap<String, List<Person>> personsMap) {
            if(!personsMap.containsKey(role))
                return UNDEFINED;

            List<Person> persons = personsMap.get(role);
            StringBuilder builder = new StringBuilder();
            for (Person person : persons) {
                builder.append(person.getFullName());
                builder.append(", ");
            }

            // Guards the trim so an empty list returns an empty string; a single name X leaves "X,
            // " (length 3), which trims to "X".
            if(builder.length() > 2)
                builder.setLength(builder.length() - 2);

            return builder.toString();
        }
    }
}
