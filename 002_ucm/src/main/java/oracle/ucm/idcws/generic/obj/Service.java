package oracle.ucm.idcws.generic.obj;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The service call: its name as the IdcService attribute, the optional User container and the
 * Document that carries the local data, result sets and files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Service", propOrder = { "user", "document" })
public class Service
{

  @XmlElement(name = "User")
  protected Container user;

  @XmlElement(name = "Document", required = true)
  protected Service.Document document;

  @XmlAttribute(name = "IdcService", required = true)
  @XmlSchemaType(name = "anySimpleType")
  protected String idcService;

  public Container getUser()
  {
    return this.user;
  }

  public void setUser(Container value)
  {
    this.user = value;
  }

  public Service.Document getDocument()
  {
    return this.document;
  }

  public void setDocument(Service.Document value)
  {
    this.document = value;
  }

  public String getIdcService()
  {
    return this.idcService;
  }

  public void setIdcService(String value)
  {
    this.idcService = value;
  }

  public static Object idcVersionInfo(Object context)
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }

  /**
   * Local data fields and result sets, followed by the files sent or returned.
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "file" })
  public static class Document extends Container
  {

    @XmlElement(name = "File")
    protected List<File> file;

    // Never returns null. Files are added through this live list.
    public List<File> getFile()
    {
      if (this.file == null)
        this.file = new ArrayList();
      return this.file;
    }

  }

}
