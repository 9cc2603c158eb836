/*
 * Checks the generated Thrift structs of the identity and session APIs. The helpers set fields by
 * numeric id, write a struct with the compact protocol into a byte array and read bytes back into
 * an instance the caller supplies. The tests compare the bytes of a write, a read and a second
 * write. They also feed in a hand-built stream containing a field id the struct lacks, pass a full
 * session through Java serialization and ask the enums for values that have no constant.
 */
package com.belnevia.scc.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnevia.scc.api.internal.identity.*;
import com.belnevia.scc.api.internal.session.*;
import com.belnevia.scc.api.internal.standard.*;
import com.belnevia.scc.api.open.identity.OUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.junit.Test;

public class ThriftStructsTest {

    /** Sets fields by id: with(struct, id, value, id, value, ...). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T extends TBase> T with(T struct, Object... idValues) {
        // Reads the arguments in id/value pairs: with(new TAccountTime(), 1, 10L, 2, 20L) sets
        // field 1 to 10L and field 2 to 20L. An odd count throws ArrayIndexOutOfBoundsException,
        // and a non-Integer id throws ClassCastException.
        for (int i = 0; i < idValues.length; i += 2) {
            // Each value must already have the field's Java type, which is why i64 fields get
            // values with an L suffix.
            struct.setFieldValue(struct.fieldForId((Integer) idValues[i]), idValues[i + 1]);
        }
        return struct;
    }

    private static byte[] write(TBase<?, ?> struct) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A ByteArrayOutputStream needs no flush, so the bytes are complete as soon as write
        // returns.
        struct.write(new TCompactProtocol(new TIOStreamTransport(out)));
        return out.toByteArray();
    }

    private static <T extends TBase<?, ?>> T read(T struct, byte[] bytes) throws Exception {
        // Fills the instance passed in and returns it, so callers pass a fresh struct.
        struct.read(new TCompactProtocol(new TIOStreamTransport(new ByteArrayInputStream(bytes))));
        return struct;
    }

    private static TUser user() {
        return with(new TUser(), 1, 3L, 2, "alice", 3, "Alice", 4, TGender.FEMALE, 5, TUserType.END_USER, 6, TUserNature.CAMPUS);
    }

    private static TSession session() {
        // The same credential object goes both into the account's credential list and into session
        // field 4.
        TCredential credential = with(new TCredential(), 1, "PASSWORD", 2, "alice", 3, "secret");
        TAccount account = with(new TAccount(), 1, 3L, 2, user(), 3, Collections.singletonList(credential),
                4, TAccountStatus.NORMAL, 5, with(new TAccountTime(), 1, 10L, 2, 20L),
                6, new HashSet<TRole>(Collections.singleton(with(new TRole(), 1, 1L, 2, "student"))));
        TTerminal terminal = with(new TTerminal(), 1, TDeviceType.PHONE, 2, "generic", 3, TOSType.Android, 4, 480, 5, 800);
        TTerminalEnvironment env = with(new TTerminalEnvironment(), 1, terminal, 2, 31.2, 3, 121.4, 4, "imei",
                5, "imei", 6, "15", 7, "1.1.0");
        // Each call builds a new, equal tree, which sessionSurvivesJavaSerialization uses as its
        // expected value.
        return with(new TSession(), 1, 7L, 2, "token", 3, account, 4, credential, 5, env,
                6, with(new TSessionTime(), 1, 10L, 2, 0L), 7, Collections.singletonMap("k", "v"), 8, TSessionStatus.ACTIVE);
    }

    @Test
    public void everyStructReadsBackWhatItWrote() throws Exception {
        TSessionDataOptions options = with(new TSessionDataOptions(), 1, with(new TAccountDataOptions(),
                1, true, 2, new TUserDataOptions(), 3, false, 4, true, 5, false));
        // Built through typed setters rather than field ids.
        OUser simple = new OUser();
        simple.setId(3);
        simple.setIdsNo("2012001");
        simple.setNickname("alice");
        simple.setRealname("Alice");
        simple.setSignature("hi");
        simple.setRank((short) 2);
        simple.setAvatar(9);
        simple.setGender(TGender.FEMALE);
        simple.setEnterDate(1346457600000L);
        simple.setDepartmentName("Sciences");
        simple.setSpecialtyName("Mathematics");
        simple.setQq("10001");
        simple.setEmail("alice@example.org");
        simple.setBirthday(762566400000L);
        simple.setBirthRegion(with(new TRegion(), 1, 310000L, 2, "Shanghai"));

        TUserSchool school = with(new TUserSchool(), 1, 3L, 2, with(new TSchool(), 1, 1L, 2, "Normal University"),
                3, 1346457600000L, 4, with(new TDepartment(), 1, 2L, 2, "Sciences"), 5, "Sciences",
                6, with(new TSpecialty(), 1, 4L, 2, "Mathematics"), 7, "Mathematics");
        TUserExtra extra = with(new TUserExtra(), 1, 3L, 2, 762566400000L, 3, with(new TRegion(), 1, 310000L, 2, "Shanghai"));
        TUserTime time = with(new TUserTime(), 1, 3L, 2, 10L, 3, 1L, 4, 20L, 5, 1L);

        // The session nests the other identity and session structs.
        for (TBase<?, ?> struct : new TBase<?, ?>[] {session(), options, simple, school, extra, time}) {
            // A struct passes when writing it, reading the bytes into a fresh instance and writing
            // that instance again give identical bytes. The class name labels any failure.
            byte[] bytes = write(struct);
            // Needs a no-argument constructor on every struct class in the array.
            TBase<?, ?> back = read(struct.getClass().getDeclaredConstructor().newInstance(), bytes);
            assertArrayEquals(struct.getClass().getSimpleName(), bytes, write(back));
        }
    }

    @Test
    public void unknownFieldIsSkipped() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TCompactProtocol p = new TCompactProtocol(new TIOStreamTransport(out));
        // A hand-written TUser stream: first a list field with id 99, which TUser does not
        // declare, then field 1 as an i64 of 42, then the stop marker.
        p.writeStructBegin(new TStruct("TUser"));
        p.writeFieldBegin(new TField("later", TType.LIST, (short) 99));
        p.writeListBegin(new TList(TType.STRING, 2));
        p.writeString("a");
        p.writeString("b");
        p.writeListEnd();
        p.writeFieldEnd();
        p.writeFieldBegin(new TField("id", TType.I64, (short) 1));
        p.writeI64(42);
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();

        // Reading must skip the two-string list and still set field 1, leaving a TUser equal to
        // one that has only id 42.
        assertEquals(with(new TUser(), 1, 42L), read(new TUser(), out.toByteArray()));
    }

    @Test
    public void sessionSurvivesJavaSerialization() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(session());
        // The cast fails unless the stream holds a TSession.
        TSession back = (TSession) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();

        assertEquals(user(), back.getAccount().getUser());
        // Compares against a newly built session() rather than the written object, so the check
        // covers every nested field after deserialization.
        assertArrayEquals(write(session()), write(back));
    }

    @Test
    public void unknownEnumValueIsNull() {
        // findByValue returns null for numbers that have no constant in the enum, rather than
        // throwing.
        assertNull(TAccountStatus.findByValue(5));
        assertNull(TUserType.findByValue(4));
        assertNull(TUserNature.findByValue(-1));
        assertNull(TOperatorsType.findByValue(9));
    }
}
