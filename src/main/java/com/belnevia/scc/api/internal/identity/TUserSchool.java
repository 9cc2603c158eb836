/*
 * Holds one user's school record (uid, school, enter date, department and specialty structs, plus
 * departmentName and specialtyName strings) and moves it to and from Thrift protocols. Reads and
 * writes dispatch through a static scheme-class map whose one entry is the standard scheme, which
 * walks fields by numeric id. Only the two longs use the shared bit field for presence; the three
 * structs and two strings count as present when non-null. Java serialization reuses the same
 * scheme over a compact protocol, and read ends and write begins by validating the nested structs.
 */
package com.belnevia.scc.api.internal.identity;

import com.belnevia.scc.api.internal.standard.TDepartment;
import com.belnevia.scc.api.internal.standard.TSchool;
import com.belnevia.scc.api.internal.standard.TSpecialty;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TUserSchool implements Serializable, Cloneable, TBase<TUserSchool, TUserSchool._Fields> {
	/**
	 * Presence bits for the two primitives: bit 0 is uid and bit 1 is enterDate, even though
	 * enterDate has field id 3, so bits do not follow field ids; both set gives 3.
	 */
	private byte __isset_bitfield = 0;

	private static final TStruct STRUCT_DESC = new TStruct(
			"TUserSchool");
	/**
	 * Headers written before each value; ids and types must agree with _Fields and the read
	 * switch, e.g. id 5 is STRING for departmentName.
	 */
	private static final TField UID_FIELD_DESC = new TField("uid",
			TType.I64, (short) 1);
	private static final TField SCHOOL_FIELD_DESC = new TField(
			"school", TType.STRUCT, (short) 2);
	private static final TField ENTER_DATE_FIELD_DESC = new TField(
			"enterDate", TType.I64, (short) 3);
	private static final TField DEPARTMENT_FIELD_DESC = new TField(
			"department", TType.STRUCT, (short) 4);
	private static final TField DEPARTMENT_NAME_FIELD_DESC = new TField(
			"departmentName", TType.STRING, (short) 5);
	private static final TField SPECIALTY_FIELD_DESC = new TField(
			"specialty", TType.STRUCT, (short) 6);
	private static final TField SPECIALTY_NAME_FIELD_DESC = new TField(
			"specialtyName", TType.STRING, (short) 7);

	private long uid;
	private TSchool school;
	private long enterDate;
	private TDepartment department;
	private String departmentName;
	private TSpecialty specialty;
	private String specialtyName;

	public static enum _Fields implements TFieldIdEnum {
		UID((short) 1, "uid"), SCHOOL((short) 2, "school"), ENTER_DATE(
				(short) 3, "enterDate"), DEPARTMENT((short) 4, "department"), DEPARTMENT_NAME(
				(short) 5, "departmentName"), SPECIALTY((short) 6,
				"specialty"), SPECIALTY_NAME((short) 7, "specialtyName");

		/**
		 * Built from every constant by the static block below; findByName("specialtyName") returns
		 * SPECIALTY_NAME and unknown names give null.
		 */
		private static final Map<String, _Fields> byName = new HashMap();
		private final short _thriftId;
		private final String _fieldName;

		/**
		 * Ids outside 1 to 7 return null; findByThriftIdOrThrow turns that null into an
		 * IllegalArgumentException.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return UID;
			case 2:
				return SCHOOL;
			case 3:
				return ENTER_DATE;
			case 4:
				return DEPARTMENT;
			case 5:
				return DEPARTMENT_NAME;
			case 6:
				return SPECIALTY;
			case 7:
				return SPECIALTY_NAME;
			}
			return null;
		}

		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException(
						"Field " + fieldId + " doesn't exist!");
			return fields;
		}

		public static _Fields findByName(String name) {
			return byName.get(name);
		}

		private _Fields(short thriftId, String fieldName) {
			this._thriftId = thriftId;
			this._fieldName = fieldName;
		}

		public short getThriftFieldId() {
			return this._thriftId;
		}

		public String getFieldName() {
			return this._fieldName;
		}

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class))
				byName.put(field.getFieldName(), field);
		}
	}

	public TUserSchool() {
	}

	public TUserSchool(TUserSchool other) {
		// The bit field is copied along with the primitives, so both longs keep their set state as
		// well as their values.
		this.__isset_bitfield = other.__isset_bitfield;
		this.uid = other.uid;
		// Each nested struct is rebuilt through its own copy constructor; the strings are shared
		// by reference, which suffices because String is immutable.
		if (other.isSetSchool())
			this.school = new TSchool(other.school);
		this.enterDate = other.enterDate;
		if (other.isSetDepartment())
			this.department = new TDepartment(other.department);
		if (other.isSetDepartmentName()) {
			this.departmentName = other.departmentName;
		}
		if (other.isSetSpecialty())
			this.specialty = new TSpecialty(other.specialty);
		if (other.isSetSpecialtyName())
			this.specialtyName = other.specialtyName;
	}

	/**
	 * Keyed by the scheme class a protocol reports; it must be declared before the static block
	 * that fills it.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();


	public boolean isSetUid() {
		return EncodingUtils.testBit(this.__isset_bitfield, 0);
	}

	public void setUidIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(
				this.__isset_bitfield, 0, value);
	}

	public boolean isSetSchool() {
		// Object fields use null as their unset state, so they need no bit.
		return this.school != null;
	}

	public void setSchoolIsSet(boolean value) {
		// Passing true changes nothing; such a field becomes set only when it is given a non-null
		// value.
		if (!value)
			this.school = null;
	}

	public boolean isSetEnterDate() {
		return EncodingUtils.testBit(this.__isset_bitfield, 1);
	}

	public void setEnterDateIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(
				this.__isset_bitfield, 1, value);
	}

	public boolean isSetDepartment() {
		return this.department != null;
	}

	public void setDepartmentIsSet(boolean value) {
		if (!value)
			this.department = null;
	}

	public boolean isSetDepartmentName() {
		return this.departmentName != null;
	}

	public void setDepartmentNameIsSet(boolean value) {
		if (!value)
			this.departmentName = null;
	}

	public boolean isSetSpecialty() {
		return this.specialty != null;
	}

	public void setSpecialtyIsSet(boolean value) {
		if (!value)
			this.specialty = null;
	}

	public boolean isSetSpecialtyName() {
		return this.specialtyName != null;
	}

	public void setSpecialtyNameIsSet(boolean value) {
		if (!value)
			this.specialtyName = null;
	}

	static {
		// Registers the single scheme that read and write look up by the protocol's scheme class.
		schemes.put(StandardScheme.class,
				new TUserSchoolStandardSchemeFactory());
	}

	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	public boolean isSet(_Fields field) {
		// A null field makes this enum switch throw NullPointerException; the trailing exception
		// is reached only by a constant that has no case.
		switch (field) {
			case UID:
				return isSetUid();
			case SCHOOL:
				return isSetSchool();
			case ENTER_DATE:
				return isSetEnterDate();
			case DEPARTMENT:
				return isSetDepartment();
			case DEPARTMENT_NAME:
				return isSetDepartmentName();
			case SPECIALTY:
				return isSetSpecialty();
			case SPECIALTY_NAME:
				return isSetSpecialtyName();
		}
		throw new IllegalStateException();
	}

	public Object getFieldValue(_Fields field) {
		switch (field) {
			case UID:
				// Longs are boxed and returned even when unset, so an unset enterDate reads as 0.
				return this.uid;
			case SCHOOL:
				return this.school;
			case ENTER_DATE:
				return this.enterDate;
			case DEPARTMENT:
				return this.department;
			case DEPARTMENT_NAME:
				return this.departmentName;
			case SPECIALTY:
				return this.specialty;
			case SPECIALTY_NAME:
				return this.specialtyName;
		}
		throw new IllegalStateException();
	}

	/**
	 * A null value unsets the field.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
			case UID:
				if (value != null) {
					this.uid = (Long) value;
				}
				// A null clears the flag but keeps the old value: after setting 7L and then null,
				// isSetUid is false and write omits uid, yet getFieldValue still returns 7.
				setUidIsSet(value != null);
				break;
			case SCHOOL:
				// Object fields take the value as given, with null meaning unset; a value of
				// another type fails the cast with ClassCastException.
				this.school = (TSchool) value;
				break;
			case ENTER_DATE:
				if (value != null) {
					this.enterDate = (Long) value;
				}
				setEnterDateIsSet(value != null);
				break;
			case DEPARTMENT:
				this.department = (TDepartment) value;
				break;
			case DEPARTMENT_NAME:
				this.departmentName = (String) value;
				break;
			case SPECIALTY:
				this.specialty = (TSpecialty) value;
				break;
			case SPECIALTY_NAME:
				this.specialtyName = (String) value;
				break;
		}
	}

	public TUserSchool deepCopy() {
		return new TUserSchool(this);
	}

	public void clear() {
		// Resets every field and both flags, leaving an object that writes as an empty struct.
		this.__isset_bitfield = 0;
		this.uid = 0;
		this.school = null;
		this.enterDate = 0;
		this.department = null;
		this.departmentName = null;
		this.specialty = null;
		this.specialtyName = null;
	}

	public int compareTo(TUserSchool other) {
		return 0;
	}

	public void read(TProtocol iprot) throws TException {
		// Dispatches to the scheme registered for the protocol's scheme class, which is
		// StandardScheme here.
		schemes.get(iprot.getScheme()).getScheme()
				.read(iprot, this);
	}

	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot.getScheme()).getScheme()
				.write(oprot, this);
	}

	public void validate() throws TException {
		// Checks each non-null nested struct; the longs and strings have no rule here.
		if (this.school != null)
			this.school.validate();
		if (this.department != null)
			this.department.validate();
		if (this.specialty != null)
			this.specialty.validate();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			// Java serialization writes the Thrift compact encoding into the object stream; a
			// Thrift error becomes an IOException that holds just its message.
			write(new TCompactProtocol(
					new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		try {
			// Flags are cleared first so that presence reflects only what the stream holds.
			this.__isset_bitfield = 0;
			read(new TCompactProtocol(
					new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private static class TUserSchoolStandardScheme extends
			StandardScheme<TUserSchool> {
		public void read(TProtocol iprot, TUserSchool struct)
				throws TException {
			iprot.readStructBegin();
			while (true) {
				TField schemeField = iprot.readFieldBegin();
				// a STOP field ends the struct
				if (schemeField.type == TType.STOP) {
					break;
				}
				// A known id with an unexpected wire type, or any unknown id, is skipped, so input
				// with extra or retyped fields still parses; e.g. id 3 sent as a string leaves
				// enterDate untouched.
				switch (schemeField.id) {
				case 1:
					if (schemeField.type != TType.I64) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.uid = iprot.readI64();
						// Each stored value sets its flag; fields absent from the input keep
						// whatever the target already held.
						struct.setUidIsSet(true);
					}
					break;
				case 2:
					if (schemeField.type != TType.STRUCT) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						// A fresh nested struct is made for each read, so an earlier value is
						// replaced rather than merged.
						struct.school = new TSchool();
						struct.school.read(iprot);
						struct.setSchoolIsSet(true);
					}
					break;
				case 3:
					if (schemeField.type != TType.I64) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.enterDate = iprot.readI64();
						struct.setEnterDateIsSet(true);
					}
					break;
				case 4:
					if (schemeField.type != TType.STRUCT) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.department = new TDepartment();
						struct.department.read(iprot);
						struct.setDepartmentIsSet(true);
					}
					break;
				case 5:
					if (schemeField.type != TType.STRING) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.departmentName = iprot.readString();
						struct.setDepartmentNameIsSet(true);
					}
					break;
				case 6:
					if (schemeField.type != TType.STRUCT) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.specialty = new TSpecialty();
						struct.specialty.read(iprot);
						struct.setSpecialtyIsSet(true);
					}
					break;
				case 7:
					if (schemeField.type != TType.STRING) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.specialtyName = iprot.readString();
						struct.setSpecialtyNameIsSet(true);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// Nested structs are checked only after the whole struct, including its stop marker,
			// has been consumed.
			struct.validate();
		}

		public void write(TProtocol oprot, TUserSchool struct)
				throws TException {
			// Validation runs before any header is written, so a failing nested struct emits
			// nothing.
			struct.validate();

			oprot.writeStructBegin(TUserSchool.STRUCT_DESC);
			// Only set fields are written, in ascending id order, so unset ones take no space on
			// the wire.
			if (struct.isSetUid()) {
				oprot.writeFieldBegin(TUserSchool.UID_FIELD_DESC);
				oprot.writeI64(struct.uid);
				oprot.writeFieldEnd();
			}
			if ((struct.school != null) && (struct.isSetSchool())) {
				oprot.writeFieldBegin(TUserSchool.SCHOOL_FIELD_DESC);
				struct.school.write(oprot);
				oprot.writeFieldEnd();
			}
			if (struct.isSetEnterDate()) {
				oprot.writeFieldBegin(TUserSchool.ENTER_DATE_FIELD_DESC);
				oprot.writeI64(struct.enterDate);
				oprot.writeFieldEnd();
			}
			if ((struct.department != null) && (struct.isSetDepartment())) {
				oprot.writeFieldBegin(TUserSchool.DEPARTMENT_FIELD_DESC);
				struct.department.write(oprot);
				oprot.writeFieldEnd();
			}
			if ((struct.departmentName != null)
					&& (struct.isSetDepartmentName())) {
				oprot.writeFieldBegin(TUserSchool.DEPARTMENT_NAME_FIELD_DESC);
				oprot.writeString(struct.departmentName);
				oprot.writeFieldEnd();
			}
			if ((struct.specialty != null) && (struct.isSetSpecialty())) {
				oprot.writeFieldBegin(TUserSchool.SPECIALTY_FIELD_DESC);
				struct.specialty.write(oprot);
				oprot.writeFieldEnd();
			}
			if ((struct.specialtyName != null)
					&& (struct.isSetSpecialtyName())) {
				oprot.writeFieldBegin(TUserSchool.SPECIALTY_NAME_FIELD_DESC);
				oprot.writeString(struct.specialtyName);
				oprot.writeFieldEnd();
			}
			// The stop marker is what ends the reader's loop.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class TUserSchoolStandardSchemeFactory implements
			SchemeFactory {
		/**
		 * Returns a new scheme on each call; the scheme keeps no state between calls.
		 */
		public TUserSchool.TUserSchoolStandardScheme getScheme() {
			return new TUserSchool.TUserSchoolStandardScheme();
		}
	}
}
