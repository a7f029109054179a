-- Tables of the call center's data source "callcenter" (H2 in MSSQLServer mode); run at each connection.
CREATE TABLE IF NOT EXISTS [prospect] ([id] VARCHAR(20) PRIMARY KEY, [name] VARCHAR(100), [phone] VARCHAR(40), [city] VARCHAR(60));
MERGE INTO [prospect] KEY([id]) VALUES ('101', 'Ada Miller', '555-0101', 'Springfield'), ('102', 'Bert Stone', '555-0102', 'Shelbyville');
CREATE TABLE IF NOT EXISTS [profile] ([row] INT IDENTITY PRIMARY KEY, [prospect] VARCHAR(20), [employee] VARCHAR(40),
  [call date] TIMESTAMP, [call duration] INT, [follow up date] TIMESTAMP, [comment] VARCHAR(1000));
CREATE TABLE IF NOT EXISTS [answers] ([row] INT IDENTITY PRIMARY KEY, [prospect] VARCHAR(20), [employee] VARCHAR(40),
  [call time] TIMESTAMP, [key] VARCHAR(100), [value] VARCHAR(1000));
