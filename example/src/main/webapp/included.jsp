<p>Included page, asked by <%= request.getParameter("who") %></p>
