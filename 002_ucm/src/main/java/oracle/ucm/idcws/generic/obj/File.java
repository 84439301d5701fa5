/*
 * JAXB-bound holder for one file in a message: its bytes in a required Contents element, plus
 * optional name and href attributes. Fields are bound directly, so the getters and setters are
 * plain accessors with no checks.
 */
package oracle.ucm.idcws.generic.obj;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "File", propOrder = { "contents" })
public class File
{

	  // The application/octet-stream mime type makes JAXB carry the bytes as binary data through
	  // the DataHandler rather than as text.
	  @XmlElement(name = "Contents", required = true)
	  @XmlMimeType("application/octet-stream")
	  protected DataHandler contents;

	  // Typed as anySimpleType in the schema but held as a plain string; a null value leaves the
	  // attribute out when written.
	  @XmlAttribute
	  @XmlSchemaType(name = "anySimpleType")
	  protected String name;

	  @XmlAttribute
	  @XmlSchemaType(name = "anySimpleType")
	  protected String href;

	  public DataHandler getContents()
	  {
	    return this.contents;
	  }

	  public void setContents(DataHandler value)
	  {
	    this.contents = value;
	  }

	  public String getName()
	  {
	    return this.name;
	  }

	  public void setName(String value)
	  {
	    this.name = value;
	  }

	  public String getHref()
	  {
	    return this.href;
	  }

	  public void setHref(String value)
	  {
	    this.href = value;
	  }

	public static Object idcVersionInfo(Object context) {
		return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
	}
	  
}
