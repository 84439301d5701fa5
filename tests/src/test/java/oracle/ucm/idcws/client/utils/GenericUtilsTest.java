package oracle.ucm.idcws.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.Service;

import org.junit.Test;

/**
 * How responses are read: status codes, server errors and missing parts.
 */
public class GenericUtilsTest
{
  private static Generic response(String... fields)
  {
    Generic response = new Generic();
    response.setService(new Service());
    response.getService().setDocument(new Service.Document());
    for (int i = 0; i < fields.length; i += 2)
    {
      GenericUtils.addRequestProperty(response, fields[i], fields[i + 1]);
    }
    return response;
  }

  @Test
  public void negativeStatusThrowsTheServerMessage()
  {
    GenericUtils.throwOnResponseError(response("StatusCode", "0"));
    GenericUtils.throwOnResponseError(response());
    try
    {
      GenericUtils.throwOnResponseError(response("StatusCode", "-16", "StatusMessage", "Item does not exist."));
      fail("a negative status passed");
    }
    catch (IllegalStateException e)
    {
      assertEquals("Item does not exist.", e.getMessage());
    }
  }

  @Test
  public void missingPartsReadAsEmpty()
  {
    Generic empty = new Generic();
    assertEquals(0, GenericUtils.getResponseCode(empty));
    assertNull(GenericUtils.getResultSet(empty, "SearchResults"));
    assertEquals(0, GenericUtils.getDataObject(response(), "DOC_INFO", 0).size());
    assertNull(GenericUtils.getResponseFile0(response()));
  }
}
